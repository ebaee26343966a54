/*
 * A view click callback for the run plan list: kind 0 closes the activity, and any other kind
 * opens PlanAddRunActivity from it.
 */
package plan.ui.callbacks

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.plan.PlanAddRunActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanListRunActivity

class PlanListRunClickHandler(
    private val activity: PlanListRunActivity,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity, PlanAddRunActivity::class.java))
        }
    }
}
