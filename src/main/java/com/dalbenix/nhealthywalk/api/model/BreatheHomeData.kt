package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Breathing home totals: all seconds trained, seconds trained today, days trained.
 */
@Keep
data class BreatheHomeData(
    val totalNum: Int = 0,
    val dayNum: Int = 0,
    val dayCount: Int = 0,
)
