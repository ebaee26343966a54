/*
 * Turns a lifecycle state into the foreground flag of the tab-switch view model.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import com.dalbenix.nhealthywalk.ui.main.TabSwitchInsertAdViewModel

/** Records a new process state in [model]: the app counts as in the foreground from STARTED on. */
class TabSwitchStateAction(private val model: TabSwitchInsertAdViewModel) {
    fun run(state: Lifecycle.State) {
        // STARTED and RESUMED give true; INITIALIZED, CREATED and DESTROYED give false.
        model.appInForeground = state.isAtLeast(Lifecycle.State.STARTED)
    }
}
