/*
 * Acts as a click callback whose fixed clickType picks the action. Type 0 opens the target count
 * dialog once activity recognition is granted, 1 requests that permission and 2 opens the
 * knowledge screen. Any other type saves the count the dialog passes back and redraws the step
 * progress.
 */
package app.ui.actions

import app.dialog.showReviseTargetCountDialog
import app.dialog.MmkvStore
import com.dalbenix.nhealthywalk.ui.clock.KnowledgeActivity
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkFragment

class HealthWalkClickHandler(
    private val fragment: MainHealthyWalkFragment,
    private val clickType: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (clickType) {
            0 -> {
                val context = fragment.requireContext()
                val hasPermission = com.bumptech.glide.ContextHelpers.hasPermission(context, "android.permission.ACTIVITY_RECOGNITION")
                if (!hasPermission) {
                    fragment.requestActivityRecognitionPermission()
                } else {
                    // A new handler of type 3 becomes the dialog's callback, so the chosen value
                    // comes back through the else branch.
                    showReviseTargetCountDialog(fragment.requireContext(), HealthWalkClickHandler(fragment, 3))
                }
            }

            1 -> {
                fragment.requestActivityRecognitionPermission()
            }

            2 -> {
                KnowledgeActivity.start(fragment.requireContext())
            }

            // Callback of the target count dialog: receives the chosen count
            else -> {
                // Here value must be a non-null Number or the cast throws. Types 0 to 2 ignore
                // value entirely.
                MmkvStore.put((value as Number).toInt(), "TargetCount")
                fragment.refreshStepProgress(0)
            }
        }
    }
}
