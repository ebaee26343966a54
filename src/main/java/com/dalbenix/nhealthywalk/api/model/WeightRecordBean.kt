/*
 * Wraps a count and a mutable list of WeightBean entries; both nullable.
 */
package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

@Keep
data class WeightRecordBean(
    val count: Int? = null,
    val list: MutableList<WeightBean>? = null
)
