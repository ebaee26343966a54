package plan.ui.callbacks

import com.dalbenix.nhealthywalk.entity.PlanContentEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment

class PlanContentDeleteAction(
    private val fragment: PlanFragment,
    private val entity: PlanContentEntity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {

        // Kind 0 deletes the plan, any other kind marks it finished.
        if (kind == 0) fragment.viewModel().removePlan(entity) else fragment.viewModel().finishPlan(entity)

        // Refreshes right after the change so the list reflects it.
        fragment.refreshPlans()
    }
}
