/*
 * Resumes HappyStepHomeFragment's flow after its interstitial ends, whether it was closed or
 * failed.
 */
package app.callbacks

import ads.AdData
import ads.RenderCallback
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment

/**
 * HappyStepHomeFragment's interstitial (kind 2): once it is closed or none could be shown, starts
 * counting with [stepCount] and shows [msgId] when it is not blank.
 */
class FragmentAdCallback(
    private val fragment: HappyStepHomeFragment,
    private val stepCount: Int,
    private val msgId: String,
    private val kind: Int,
) : RenderCallback {

    override fun onAdClosed(ad: AdData) = proceed()

    override fun onFail(code: Int) = proceed()

    private fun proceed() {
        // The ad can end after the fragment has left its activity; then nothing runs, neither the
        // counting nor the message.
        if (!fragment.isAdded) return
        fragment.startStepCounting(stepCount)
        if (msgId.isNotBlank()) com.bumptech.glide.UiHelpers.toast(fragment, msgId)
    }
}
