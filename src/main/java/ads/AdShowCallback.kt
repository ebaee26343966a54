/*
 * Ends a work-flow node when its ad is over: a close or a failure, whichever comes first, exits
 * the node with the stored context.
 */
package ads

import welvevan.WorkFlow
import welvevan.WorkNode

/**
 * The interstitial callback of a flow node (kind 2): the node exits with its context once the ad
 * is closed or could not be shown.
 */
class AdShowCallback(val kind: Int, val node: WorkNode, val workFlow: WorkFlow, val context: Any?) : RenderCallback {
    private var done = false

    private fun finish() {
        // done makes the exit happen once, even if both events arrive.
        if (done) return
        done = true
        node.exit(workFlow, context)
    }

    override fun onAdClosed(ad: AdData) = finish()

    override fun onFail(code: Int) = finish()
}
