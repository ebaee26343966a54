package plan.ui.callbacks

import androidx.lifecycle.lifecycleScope
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanListRunActivity
import kotlinx.coroutines.launch

class PlanCopyRemoveLauncher(
    private val activity: PlanListRunActivity,
    private val entity: PlanContentCopyEntity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> activity.lifecycleScope.launch {
                // Remove the entry from the list adapter, then from the view model state
                activity.runAdapter().run {
                    // indexOf gives -1 when the entity is absent, so removeAt only receives a valid
                    // index.
                    data.indexOf(entity).let {
                        if (it != -1) {
                            removeAt(it)
                        }
                    }
                }
                activity.runAdapter().notifyDataSetChanged()
                // Matches by timestamp, removes only the first match, and skips the update when
                // the list is null or nothing matches.
                activity.runViewModel().uiState.value.run {
                    planList()?.run {
                        toMutableList().apply {
                            find {
                                it.timestamp == entity.timestamp
                            }?.let {
                                remove(it)
                                updatePlanList(this)
                            }
                        }
                    }
                }
                // Shows the empty layout once no plans remain after the removal.
                if (activity.runViewModel().plans().isEmpty()) {
                    activity.runAdapter().setEmptyView(R.layout.layout_empty_view)
                }
            }

            else -> activity.lifecycleScope.launch {
                planCopyRemoveAction(entity, activity)
            }
        }
    }
}
