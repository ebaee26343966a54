/*
 * Pairs a date string with a weight string; both default to null.
 */
package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

@Keep
data class WeightChartBean(
    val date: String? = null,
    val weight: String? = null
)
