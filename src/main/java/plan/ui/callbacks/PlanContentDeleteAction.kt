package plan.ui.callbacks

import com.dalbenix.nhealthywalk.entity.PlanContentEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment

class PlanContentDeleteAction(
    private val fragment: PlanFragment,
    private val entity: PlanContentEntity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {

        fragment.viewModel().removePlan(entity)

        // Refreshes right after removePlan returns so the list reflects the removal.
        fragment.refreshPlans()
    }
}
