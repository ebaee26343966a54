package com.dalbenix.nhealthywalk.ui.plan

import androidx.lifecycle.ViewModel
import plan.ui.callbacks.PlanCallbacks

/** Adds sports plans (AddBrisaTroActivity). */
class BrisaTroViewModel : ViewModel() {

    fun addPlan(plan: BrisaTroBean) {
        PlanCallbacks.saveSportsPlans(PlanCallbacks.loadSportsPlans() + plan)
    }
}
