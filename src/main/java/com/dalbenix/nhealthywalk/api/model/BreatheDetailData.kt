package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * What the training detail dialog shows: the round pattern or length ([curTime]), cycles, the
 * breaths per minute of the rounds ([timeFor]), the total seconds and when it was trained.
 */
@Keep
data class BreatheDetailData(
    var curTime: String = "",
    var for_num: Int = 0,
    var timeFor: String = "",
    var totalTime: Int = 0,
    var date: String? = null,
    var time: String? = null,
)
