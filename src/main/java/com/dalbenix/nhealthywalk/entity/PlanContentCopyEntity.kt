package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

/**
 * A running plan, identified by the time it was created (ms).
 */
@Keep
data class PlanContentCopyEntity(
    val timestamp: Long = 0L
)
