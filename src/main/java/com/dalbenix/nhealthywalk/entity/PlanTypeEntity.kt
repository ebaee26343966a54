package com.dalbenix.nhealthywalk.entity

/**
 * A plan type cell. Types 1 to 5 are the built-in sports, 6 a type the user added (kept under
 * MMKV "key_plan_type_list") and 7 the "add a type" cell.
 */
data class PlanTypeEntity(val type: Int, val text: String)
