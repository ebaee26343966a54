/*
 * Collects the process-wide lifecycle state and runs TabSwitchStateAction for each state;
 * collectLatest cancels a still-running action when a newer state arrives.
 */
package app.ui.actions

import androidx.lifecycle.ProcessLifecycleOwner
import com.dalbenix.nhealthywalk.ui.main.TabSwitchInsertAdViewModel
import kotlinx.coroutines.flow.collectLatest

class TabSwitchAdCollector(val model: TabSwitchInsertAdViewModel) {
  suspend fun load() {
    ProcessLifecycleOwner.get().lifecycle
      .currentStateFlow.collectLatest { state -> TabSwitchStateAction(model).run(state) }
  }
}
