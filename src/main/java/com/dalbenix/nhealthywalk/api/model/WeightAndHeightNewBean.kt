/*
 * Holds a height and a weight as nullable strings that default to null.
 */
package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

@Keep
data class WeightAndHeightNewBean(val height: String? = null, val weight: String? = null)
