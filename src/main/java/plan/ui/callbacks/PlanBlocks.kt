/*
 * Helpers for the plan screens. One removes a plan from the running list. Two load plans and then
 * push each emitted list into their screen's adapter.
 */
package plan.ui.callbacks

import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanListRunActivity
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity

/** Removes [entity] (matched by timestamp) from the running plans and reloads the list. */
fun planCopyRemoveAction(entity: PlanContentCopyEntity, activity: PlanListRunActivity) {
    val viewModel = activity.runViewModel()
    // Every plan sharing the entity's timestamp is dropped. If none matches, the same list is set
    // again.
    viewModel.updatePlanList(viewModel.plans().filter { it.timestamp != entity.timestamp })
}

/** Loads the running plans and shows each new list until cancelled; an empty list shows the empty view. */
suspend fun planListRunResumeBlock(activity: PlanListRunActivity) {
    val viewModel = activity.runViewModel()
    viewModel.loadPlans()
    // collect suspends for as long as the flow emits, so the calling coroutine stays here until it
    // is cancelled. States without a plan list are skipped.
    viewModel.uiState.collect { state ->
        val list = state.planList() ?: return@collect
        activity.runAdapter().setList(list)
        if (list.isEmpty()) {
            activity.runAdapter().setEmptyView(R.layout.layout_empty_view)
        }
    }
}

/** Loads the sports plans and shows each new list until cancelled. */
suspend fun sportsPlanResumeBlock(activity: SportsPlanActivity) {
    val viewModel = activity.planViewModel.value
    viewModel.loadPlans()
    viewModel.plans.collect { activity.adapter.setList(it) }
}
