/*
 * A reward callback whose invoke only runs dismiss; kind, scene and config are only stored.
 */
package ad

/** The refused consent step's ad rewarded (kind 3): the step is dismissed. */
class RefusedConsentAdReward(val kind: Int, private val dismiss: () -> Unit, val scene: Any?, val config: Any?) : () -> Unit {
    override fun invoke() = dismiss()
}
