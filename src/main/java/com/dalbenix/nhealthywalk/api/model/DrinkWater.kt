package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Today's drink-water clock-in state: cups taken (userNum), status (0 = not yet clocked in) and
 * the time of the last clock-in. Read both as properties and through the get functions.
 */
@Keep
class DrinkWater(
    @get:JvmName("userNum") val userNum: Int = 0,
    @get:JvmName("status") val status: Int = 0,
    @get:JvmName("time") val time: String = ""
) {
    fun getUserNum(): Int = userNum
    fun getStatus(): Int = status
    fun getTime(): String = time
}
