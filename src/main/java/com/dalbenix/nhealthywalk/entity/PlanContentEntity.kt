package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the plan content list; itemType 0 is a plan and 2 the "add plan" row.
 */
@Keep
data class PlanContentEntity(
    override val itemType: Int = 0
) : MultiItemEntity
