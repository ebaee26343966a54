package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * The motion tags (sport types) offered by the server, in display order.
 */
@Keep
data class MotionTagBean(
    val list: MutableList<MotionTagBeanItem> = mutableListOf()
)

/**
 * One sport type: its server id (sent back as the motion id) and its name, e.g. "健走".
 */
@Keep
data class MotionTagBeanItem(
    val id: Int = 0,
    val name: String = ""
)
