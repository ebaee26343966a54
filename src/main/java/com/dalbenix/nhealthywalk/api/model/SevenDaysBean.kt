package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Steps of the last seven days, oldest first.
 */
@Keep
class SevenDaysBean(private val list: List<SevenDaysItem> = emptyList()) {
    fun getList(): List<SevenDaysItem> = list
}

/**
 * One day: its date as "MM/dd" and its step count.
 */
@Keep
class SevenDaysItem(private val date: String = "", private val steps: Double = 0.0) {
    fun getDate(): String = date
    fun getSteps(): Double = steps
}
