/*
 * Ends a first-run flow by scheduling FlowCompleteTask on the main screen's root view.
 */
package welvevan

import app.ui.actions.FlowCompleteTask
import com.dalbenix.nhealthywalk.ui.main.MainActivity

/** The flow's finish: posts the delayed task on MainActivity. */
class PostDelayedAction(
    val activity: ActivityCallback,
    val type: Int,
) : () -> Unit {

    override fun invoke() {
        // Throws ClassCastException unless activity is a MainActivity. The task is posted to the
        // root view to run after 500 ms.
        val binding = (activity as MainActivity).binding
        // The task goes onto the view's queue, so it runs later on the main thread rather than
        // inside this finish call.
        binding.root.postDelayed(FlowCompleteTask(), 500L)
    }
}
