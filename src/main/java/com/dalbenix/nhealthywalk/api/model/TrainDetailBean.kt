package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * The training videos of one train type.
 */
@Keep
data class TrainDetailBean(
    val list: MutableList<TrainDetailItem> = mutableListOf()
)

/**
 * One training video: title, duration text (e.g. "05:30"), description and the streamed video URL.
 */
@Keep
data class TrainDetailItem(
    val title: String = "",
    val video_duration: String = "",
    val description: String = "",
    val video_url: String = ""
)
