package com.dalbenix.nhealthywalk.ui.plan

/**
 * A sports plan: [title] from [start_time] to [end_time] (millis; only the time of day counts) on
 * the weekdays of [weekdays] (Monday first). [status] 1 means finished; [timestamp] identifies it.
 * The reminders list builds a day's check-in items from these plans.
 */
data class BrisaTroBean(
    val title: String = "",
    val start_time: Long = 0L,
    val end_time: Long = 0L,
    val weekdays: List<Boolean> = List(7) { true },
    val timestamp: Long = 0L,
    val status: Int = 0,
)
