package com.dalbenix.nhealthywalk.entity

/**
 * A row of the plan list: [itemType] 0 is an open plan, 1 a finished one and 2 the "add a plan"
 * cell. A plan does [title] daily at [hour]:[minute] for [duration] minutes; [timestamp]
 * identifies it.
 */
data class PlanContentEntity(
    var itemType: Int,
    val title: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
    val duration: Int = 0,
    val timestamp: Long = 0L,
)
