package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * Today's sport clock-in state: status 1 = clocked in, 0 = not yet.
 */
@Keep
class SportClockBean(private val status: Int = 0) {
    fun getStatus(): Int = status
}
