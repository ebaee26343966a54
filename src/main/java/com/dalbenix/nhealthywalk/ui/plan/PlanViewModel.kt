/*
 * Reads and writes plan types, per-type times, plans and sports plans in PlanStore. Every write
 * loads the full stored list, changes it and saves it back, so only the sports-plan StateFlow is
 * held in memory. Plans and sports plans are matched by timestamp.
 */
package com.dalbenix.nhealthywalk.ui.plan

import androidx.lifecycle.ViewModel
import com.dalbenix.nhealthywalk.entity.PlanContentEntity
import com.dalbenix.nhealthywalk.entity.PlanTimeEntity
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import plan.ui.callbacks.PlanStore

/**
 * Plan types, plans and sports plans, read from and written to [PlanStore].
 */
class PlanViewModel : ViewModel() {

    /**
     * Changes only in loadPlans; updatePlan writes storage without touching it.
     */
    private val _plans = MutableStateFlow<List<BrisaTroBean>>(emptyList())

    /** The sports plans, refreshed by [loadPlans]. */
    val plans: StateFlow<List<BrisaTroBean>> = _plans

    fun loadPlans() {
        _plans.value = PlanStore.loadSportsPlans()
    }

    /** Replaces the sports plan with the same timestamp. */
    fun updatePlan(plan: BrisaTroBean) {
        // With no matching timestamp the list is saved unchanged, and plans that share a timestamp
        // are all replaced.
        PlanStore.saveSportsPlans(
            PlanStore.loadSportsPlans().map { if (it.timestamp == plan.timestamp) plan else it }
        )
    }

    /** The built-in plan types (one per sport). */
    fun builtInTypes(): List<PlanTypeEntity> = BUILT_IN_TYPES

    /** The types the user added, then the "add a type" cell. */
    fun customTypes(): List<PlanTypeEntity> =
        PlanStore.loadPlanTypes().orEmpty() + PlanTypeEntity(7, "添加类型")

    /** The plans, open ones first, then the "add a plan" cell. */
    fun planContents(): List<PlanContentEntity> =
        PlanStore.loadPlanContents().sortedBy { it.itemType } + PlanContentEntity(2)

    /**
     * Sets the time of the plan type [name] (kept under [type]) and adds a plan for it.
     */
    fun savePlanTime(type: Int, name: String, hour: Int, minute: Int, duration: Int) {
        // Drops any earlier time for this name under the type before appending, so each name keeps
        // one entry, which planTime finds with firstOrNull.
        val times = PlanStore.loadPlanTimes(type).orEmpty().filter { it.sportName != name }
        PlanStore.savePlanTimes(type, times + PlanTimeEntity(name, hour, minute, duration))
        // Every save appends a new open plan (first argument 0) timestamped now, even if the type
        // already has a plan.
        val plan = PlanContentEntity(0, name, hour, minute, duration, System.currentTimeMillis())
        PlanStore.savePlanContents(PlanStore.loadPlanContents() + plan)
    }

    /** The time last set for the plan type [name], if any. */
    fun planTime(type: Int, name: String): PlanTimeEntity? =
        PlanStore.loadPlanTimes(type)?.firstOrNull { it.sportName == name }

    fun removePlan(plan: PlanContentEntity) {
        // All plans sharing the timestamp are removed.
        PlanStore.savePlanContents(PlanStore.loadPlanContents().filter { it.timestamp != plan.timestamp })
    }

    /** Marks the plan finished (item type 1). */
    fun finishPlan(plan: PlanContentEntity) {
        // copy keeps every other field; an unknown timestamp changes nothing.
        PlanStore.savePlanContents(
            PlanStore.loadPlanContents().map { if (it.timestamp == plan.timestamp) it.copy(itemType = 1) else it }
        )
    }

    companion object {
        /**
         * Types 1–5 are built in; builtInName returns null for any other number, which
         * PlanTimeActivity then treats as a user-added type.
         */
        val BUILT_IN_TYPES = listOf(
            PlanTypeEntity(1, "户外跑"),
            PlanTypeEntity(2, "室内跑"),
            PlanTypeEntity(3, "健走"),
            PlanTypeEntity(4, "徒步"),
            PlanTypeEntity(5, "骑行"),
        )

        /** The name of a built-in type, or null for the others. */
        fun builtInName(type: Int): String? = BUILT_IN_TYPES.firstOrNull { it.type == type }?.text
    }
}
