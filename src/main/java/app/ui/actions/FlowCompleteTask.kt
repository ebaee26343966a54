/*
 * Posts a new FlowCompleteEvent on the default EventBus, which delivers it to every registered
 * subscriber of that event type.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.event.FlowCompleteEvent
import org.greenrobot.eventbus.EventBus

/** Run once the start-up flow has ended: tells the home pages, which then ask for the step permission. */
class FlowCompleteTask : Runnable {
    override fun run() {
        EventBus.getDefault().post(FlowCompleteEvent())
    }
}
