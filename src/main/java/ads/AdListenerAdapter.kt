package ads

class AdListenerAdapter(
    private val onAdShown: (AdData, Int, Int) -> Unit,
    private val eventCallback: AdEventCallback,
    private val onClose: () -> Unit
) : AdListener {

    /**
     * In both methods the supplied callback runs before eventCallback.
     */
    override fun onAdSuccess(ad: AdData, style: Int, displayType: Int) {
        onAdShown(ad, style, displayType)
        eventCallback.onSuccess(ad)
    }

    override fun onAdClosed(ad: AdData) {
        onClose()
        eventCallback.onClosed(ad)
    }
}
