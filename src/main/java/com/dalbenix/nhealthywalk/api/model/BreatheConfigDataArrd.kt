package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One round's rate, in seconds per phase. [cur_time] is the round's length, [example] the
 * phases as "inhale:hold:exhale:hold", [minute_count] the breaths per minute as text.
 */
@Keep
data class BreatheConfigDataArrd(
    var inhale: Double = 0.0,
    var breath_holding: Double = 0.0,
    var exhale: Double = 0.0,
    var hold_breath: Double = 0.0,
    var cur_time: Double = 0.0,
    var example: String? = null,
    var minute_count: String = "",
) : Serializable
