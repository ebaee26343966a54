/*
 * Runs the confirm action chosen by kind; any kind other than 0 takes the reminder branch.
 */
package plan.ui.callbacks

import android.app.Dialog
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroBean
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import com.dalbenix.nhealthywalk.ui.splan.SplanFragment
import app.brisatro.PlanItem
import app.dispatch2.ActionDispatcher

/**
 * Confirm of the sports-plan dialog: kind 0 finishes the plan [payload] of SportsPlanActivity,
 * kind 1 deletes the reminder [payload] of SplanFragment. The dialog is dismissed first.
 */
class PlanConfirmCallback(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        when (kind) {
            // copy gives a new bean with status 1 and leaves the shown bean unchanged. The copy
            // goes to ActionDispatcher with code 13 and a null argument.
            0 -> ActionDispatcher(13, target as SportsPlanActivity, (payload as BrisaTroBean).copy(status = 1))
                .invoke(null)

            else -> (target as SplanFragment).deleteReminder(payload as PlanItem)
        }
    }
}
