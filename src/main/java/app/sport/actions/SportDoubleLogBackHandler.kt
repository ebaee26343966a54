/*
 * Closes the double-log screen on a back tap. Branch 1 then posts TargetHomeEvent(1), and any
 * other nonzero branch posts TargetHomeEvent(0), on the default EventBus.
 */
package app.sport.actions

import android.view.View
import com.dalbenix.nhealthywalk.event.TargetHomeEvent
import com.dalbenix.nhealthywalk.ui.sport.SportDoubleLogActivity
import org.greenrobot.eventbus.EventBus

class SportDoubleLogBackHandler(
    private val activity: SportDoubleLogActivity,
    private val branch: Int,
) : Function1<View?, Unit> {
    /**
     * A null view throws here before onBackClick runs, although the view is otherwise unused.
     */
    override operator fun invoke(view: View?) = onBackClick(view!!)

    fun onBackClick(view: View?) = when (branch) {
        0 -> activity.onBackPressed()

        1 -> {
            activity.onBackPressed()
            EventBus.getDefault().post(TargetHomeEvent(1))
        }

        else -> {
            activity.onBackPressed()
            EventBus.getDefault().post(TargetHomeEvent(0))
        }
    }
}
