/*
 * A reward callback that just runs action; kind is only stored.
 */
package adcallback

/** The consent step's ad rewarded (kind 2): runs [action]. */
class ConsentAdReward(val kind: Int, private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
