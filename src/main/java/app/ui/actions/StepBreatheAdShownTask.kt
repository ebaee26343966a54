/*
 * Opens the follow-up screen for StepBreatheFragment by kind, using the fragment's context.
 */
package app.ui.actions

import app.dialog.showReviseTargetCountDialog
import com.dalbenix.nhealthywalk.ui.clock.SportClockActivity
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment
import com.ralterix.android.tools.bmi.BMILibActivity

/**
 * What StepBreatheFragment opens once its ad has shown, by [kind]: 0 the step target picker (the
 * result comes back through StepBreatheAction 14), 1 sport clock-in, 2 BMI.
 */
class StepBreatheAdShownTask(private val fragment: StepBreatheFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // A fragment that is no longer attached has no context, so nothing opens.
        val context = fragment.context ?: return
        when (kind) {
            // The picker gets a new StepBreatheAction for this fragment as its result callback.
            0 -> showReviseTargetCountDialog(context, StepBreatheAction(fragment, 14))
            // Any kind other than 0 and 1 falls through to BMILibActivity.
            1 -> SportClockActivity.startActivity(context, true)
            else -> BMILibActivity.startActivity(context, null, 0, true)
        }
    }
}
