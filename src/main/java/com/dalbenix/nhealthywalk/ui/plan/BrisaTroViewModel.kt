/*
 * Appends one sports plan to the stored list by reading all plans, adding it, and saving them
 * back.
 */
package com.dalbenix.nhealthywalk.ui.plan

import androidx.lifecycle.ViewModel
import plan.ui.callbacks.PlanStore

/** Adds sports plans (AddBrisaTroActivity). */
class BrisaTroViewModel : ViewModel() {

    fun addPlan(plan: BrisaTroBean) {
        PlanStore.saveSportsPlans(PlanStore.loadSportsPlans() + plan)
    }
}
