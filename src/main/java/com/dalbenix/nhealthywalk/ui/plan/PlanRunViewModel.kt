/*
 * Holds the running plans in a StateFlow and writes every change through to PlanStore. Each state
 * carries the updatePlanList callback, so the UI can replace the list without holding the view
 * model.
 */
package com.dalbenix.nhealthywalk.ui.plan

import androidx.lifecycle.ViewModel
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import plan.ui.callbacks.PlanStore

/** The running plans of PlanListRunActivity. */
class PlanRunViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(PlanRunUiState(null, ::updatePlanList))

    val uiState: StateFlow<PlanRunUiState> = _uiState

    fun loadPlans() {
        _uiState.value = PlanRunUiState(PlanStore.loadRunPlans(), ::updatePlanList)
    }

    /** The plans currently shown. */
    fun plans(): List<PlanContentCopyEntity> = _uiState.value.planList().orEmpty()

    fun addPlan(plan: PlanContentCopyEntity) {
        // Appends to the stored list, not the shown one, so a plan added before loadPlans still
        // keeps the stored plans.
        updatePlanList(PlanStore.loadRunPlans() + plan)
    }

    /** Stores [list] as the running plans and shows it. */
    fun updatePlanList(list: List<PlanContentCopyEntity>) {
        PlanStore.saveRunPlans(list)
        // Storage is written before the state. PlanRunUiState has no equals, so each new instance
        // is emitted even when the list is identical.
        _uiState.value = PlanRunUiState(list, ::updatePlanList)
    }
}

/** What PlanListRunActivity shows: the plans (null before the first load). */
class PlanRunUiState(
    private val plans: List<PlanContentCopyEntity>?,
    private val onUpdate: (List<PlanContentCopyEntity>) -> Unit,
) {
    fun planList(): List<PlanContentCopyEntity>? = plans

    /** Replaces the plans, in storage too. */
    fun updatePlanList(list: List<PlanContentCopyEntity>) = onUpdate(list)
}
