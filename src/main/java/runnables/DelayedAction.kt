/*
 * A Runnable that picks its action by kind only when it runs, and any kind other than 21 does
 * nothing.
 */
package runnables

import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity

/** Delayed work on the training screen, by [kind]: 21 hides the play icon. */
class DelayedAction(
    private val activity: TrainingActivity,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            21 -> activity.binding.ivPlay.visibility = View.GONE
        }
    }
}
