package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Training totals: all seconds trained and one entry per category.
 */
@Keep
data class BreatheNumData(
    val totalTime: Int = 0,
    val list: ArrayList<BreatheNumItem> = ArrayList(),
)

/**
 * One category's totals in seconds; [id] is the category's type.
 */
@Keep
data class BreatheNumItem(
    val id: Int = 0,
    val curTime: Int = 0,
    val inhale: Int = 0,
    val breath_holding: Int = 0,
    val exhale: Int = 0,
    val hold_breath: Int = 0,
)
