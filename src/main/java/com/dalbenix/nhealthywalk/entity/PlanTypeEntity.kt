package com.dalbenix.nhealthywalk.entity

import androidx.annotation.Keep

/**
 * A plan type shown in the plan list: its kind (6 = a user-added sport type, 7 = the "add" row)
 * and its text, which also names the sport in the plan times. Stored as JSON under the MMKV key
 * "key_plan_type_list".
 */
@Keep
data class PlanTypeEntity(
    val type: Int = 0,
    val text: String = ""
)
