package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

/** The time set for the plan type named [sportName]: daily at [hour]:[minute] for [duration] minutes. */
@Keep
data class PlanTimeEntity(
    val sportName: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
    val duration: Int = 0,
)
