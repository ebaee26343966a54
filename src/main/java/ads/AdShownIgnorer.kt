/*
 * Gives no-op ad-shown handlers, usable both as this interface and as a plain three-argument
 * function.
 */
package ads

fun interface AdShownIgnorer: (AdData, Int, Int) -> Unit {
    override fun invoke(ad: AdData, width: Int, height: Int)
    companion object {
        // Both instances discard the ad and both Int arguments.
        val firstIgnorer = AdShownIgnorer { _, _, _ -> }
        val secondIgnorer = AdShownIgnorer { _, _, _ -> }
    }
}
