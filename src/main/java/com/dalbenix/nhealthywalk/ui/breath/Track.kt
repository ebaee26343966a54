package com.dalbenix.nhealthywalk.ui.breath

import androidx.annotation.Keep

/** A sound that can fill one of the training's four music slots. */
@Keep
data class Track(
    val id: Int = 0,
    val name: String = "",
    val url: String = "",
    var selected: Boolean = false,
)
