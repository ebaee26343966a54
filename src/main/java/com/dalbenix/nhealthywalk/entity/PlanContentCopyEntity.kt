package com.dalbenix.nhealthywalk.entity

/**
 * A running plan: run [distance] km daily at [hour]:[minute]. [timestamp] identifies it.
 */
data class PlanContentCopyEntity(
    val title: String = "",
    val distance: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
    val timestamp: Long = 0L,
)
