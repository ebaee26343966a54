package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the plan content list; itemType 0 is a plan, 1 a finished plan and 2 the "add plan"
 * row. A plan does [title] daily at [hour]:[minute] for [duration] minutes; [timestamp] (its
 * creation time, ms) identifies it.
 */
@Keep
data class PlanContentEntity(
    override var itemType: Int = 0,
    val title: String = "",
    val hour: Int = 0,
    val minute: Int = 0,
    val duration: Int = 0,
    val timestamp: Long = 0L,
) : MultiItemEntity
