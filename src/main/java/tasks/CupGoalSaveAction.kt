/*
 * The order is fixed: PrefsHelper stores the amount, then the fragment refreshes, and only after
 * that does the callback run, with its return value ignored.
 */
package tasks

import app.dialog.PrefsHelper
import com.dalbenix.nhealthywalk.ui.water.HappyWaterFragment

/** After the ad for the cup goal: saves [amount] as the goal, refreshes the page, then [callback]. */
class CupGoalSaveAction(
    private val amount: Int,
    private val fragment: HappyWaterFragment,
    private val callback: () -> Any,
) : () -> Unit {
    override fun invoke() {
        PrefsHelper.saveDrinkAmount(amount)
        fragment.refreshView()
        callback()
    }
}
