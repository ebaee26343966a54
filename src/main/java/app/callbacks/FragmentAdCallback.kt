package app.callbacks

import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment

/**
 * Runs when HappyStepHomeFragment's interstitial is done (kind 2): starts counting with
 * [stepCount] and shows [msgId] when it is not blank.
 */
class FragmentAdCallback(
    private val fragment: HappyStepHomeFragment,
    private val stepCount: Int,
    private val msgId: String,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        if (!fragment.isAdded) return
        fragment.startStepCounting(stepCount)
        if (msgId.isNotBlank()) com.bumptech.glide.e.U(fragment, msgId, 0L, 14)
    }
}
