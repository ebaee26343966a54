package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * One page of sport logs.
 */
@Keep
data class MotionLogBean(
    val list: MutableList<MotionLogBeanItem> = mutableListOf()
)

/**
 * One recorded workout. created_time is "yyyy-MM-dd HH:mm:ss", date "yyyy-MM-dd", consume_time
 * is in seconds; type 1 is a free workout and 2 one with a target distance (target_steps, km).
 */
@Keep
data class MotionLogBeanItem(
    val name: String = "",
    val steps: String = "0",
    val created_time: String = "",
    val date: String = "",
    val type: Int = 1,
    val target_steps: String = "",
    val consume_time: Long = 0L,
    val calorie: String = "0"
)
