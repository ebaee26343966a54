package com.dalbenix.nhealthywalk.entity

/** The time set for a plan type named [sportName]: daily at [hour]:[minute] for [duration] minutes. */
data class PlanTimeEntity(
    val sportName: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
    val duration: Int = 0,
)
