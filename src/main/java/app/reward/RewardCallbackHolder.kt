/*
 * Holds one shared RenderCallback; @Volatile makes each write visible to readers on other threads.
 */
package app.reward

import ads.RenderCallback

/** The callback of the local reward video being shown; LocalRewardActivity reports to it. */
object RewardCallbackHolder {
    @Volatile
    var renderCallback: RenderCallback? = null
}
