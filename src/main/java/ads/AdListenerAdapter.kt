/*
 * Adapts AdListener to plain callbacks: each ad event first runs the matching lambda, then
 * forwards the ad to eventCallback.
 */
package ads

class AdListenerAdapter(
    private val onAdShown: (AdData, Int, Int) -> Unit,
    private val eventCallback: AdEventCallback,
    private val onClose: () -> Unit
) : AdListener {

    override fun onAdSuccess(ad: AdData, width: Int, height: Int) {
        onAdShown(ad, width, height)
        eventCallback.onSuccess(ad)
    }

    override fun onAdClosed(ad: AdData) {
        onClose()
        eventCallback.onClosed(ad)
    }
}
