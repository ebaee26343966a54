package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

/**
 * A running plan, identified by the time it was created (ms): run [distance] km daily at
 * [hour]:[minute].
 */
@Keep
data class PlanContentCopyEntity(
    val timestamp: Long = 0L,
    val title: String = "",
    val distance: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
)
