package com.dalbenix.nhealthywalk.event

/**
 * Posted on EventBus when a target distance (km text such as "2.00") has been set.
 */
data class TargetNumEvent(val num: String)
