/*
 * A Long time and an Int count, both zero by default, protected from shrinking by @Keep.
 */
package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

@Keep
data class DrinkWaterEntity(
    val time : Long = 0L,
    val count : Int= 0
)
