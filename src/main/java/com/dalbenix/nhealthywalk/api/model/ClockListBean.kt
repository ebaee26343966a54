package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Clock-in streaks, one entry per clock-in type (1-6).
 */
@Keep
class ClockListBean : ArrayList<ClockListItem>()

/**
 * The number of days clocked in for one clock-in type.
 */
@Keep
class ClockListItem(private val type: Int = 0, private val count: Int = 0) {
    fun getType(): Int = type
    fun getCount(): Int = count
}
