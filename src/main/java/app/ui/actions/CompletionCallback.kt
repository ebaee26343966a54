/*
 * Callback that casts its target and value by kind; kinds other than 2 and 15 do nothing.
 */
package app.ui.actions

import android.view.View
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment

/**
 * Shared callback whose behaviour is selected by [kind]: 2 adds the plan type named by the value
 * to the PlanFragment target; 15 shows the target ad container once its ad has loaded.
 */
class CompletionCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The value must be a String; any other type throws ClassCastException.
            2 -> (target as PlanFragment).addPlanType(value as String)
            15 -> (target as View).visibility = View.VISIBLE
        }
    }
}
