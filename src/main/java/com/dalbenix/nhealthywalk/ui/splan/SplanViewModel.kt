/*
 * Builds today's reminder items from PlanStore's sports plans and exposes them as a StateFlow.
 * Check-ins and alarm switches are stored as Gson-encoded maps from strings to ints under two
 * keys. Check-ins are keyed by plan id plus an eight-digit day string, so every day starts
 * unchecked; alarm switches are keyed by plan id alone.
 */
package com.dalbenix.nhealthywalk.ui.splan

import androidx.lifecycle.ViewModel
import app.brisatro.PlanItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import plan.ui.callbacks.PlanStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Today's reminders, one per open sports plan that repeats on today's weekday. A reminder is
 * checked in (status 1) from its start time on; once the plan's end time has passed without a
 * check-in it has failed (-1). The check-ins (per plan and day) and the alarm switches (per plan)
 * are kept in the plans' MMKV store.
 */
class SplanViewModel : ViewModel() {

    private val gson = Gson()
    private val _items = MutableStateFlow<List<PlanItem>>(emptyList())
    val items: StateFlow<List<PlanItem>> = _items

    fun loadToday(now: Long = System.currentTimeMillis()) {
        val today = Calendar.getInstance().apply { timeInMillis = now }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; adding 5 and taking mod 7 gives Monday 0,
        // Saturday 5 and Sunday 6, matching the Monday-first weekdays list.
        val weekday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7
        val day = dayKey(now)
        val checkIns = loadMap(KEY_CHECK_IN)
        val alarms = loadMap(KEY_ALARM)
        _items.value = PlanStore.loadSportsPlans()
            .filter { it.status == 0 && it.weekdays.getOrElse(weekday) { false } }
            .map { plan ->
                val start = atTimeOf(now, plan.start_time)
                // The first argument, the plan timestamp as text, is the id that deletePlan
                // compares with item.name.
                PlanItem(plan.timestamp.toString(), plan.title, hourOf(start), minuteOf(start), start).apply {
                    // A plan with no stored switch gives null, which is not 0, so alarms default
                    // to on.
                    enabled = alarms[plan.timestamp.toString()] != 0
                    status = when {
                        // A check-in for today wins over lateness. For example, a plan ending at
                        // 08:00 viewed at 09:00 without a check-in is -1, while at 07:59 it stays
                        // 0.
                        checkIns[plan.timestamp.toString() + "|" + day] == 1 -> 1
                        now > atTimeOf(now, plan.end_time) -> -1
                        else -> 0
                    }
                }
            }
            .sortedBy { it.timeMillis }
    }

    /**
     * The item is changed in place and no new list is emitted, so the caller has to redraw the
     * row.
     */
    fun setAlarm(item: PlanItem, enabled: Boolean) {
        item.enabled = enabled
        saveMap(KEY_ALARM, loadMap(KEY_ALARM) + (item.name.orEmpty() to if (enabled) 1 else 0))
    }

    /** Checks [item] in; false when its start time has not come yet. */
    fun checkIn(item: PlanItem, now: Long = System.currentTimeMillis()): Boolean {
        // A plan starting at 07:30 can be checked in from 07:30:00 onward, because atTimeOf
        // cleared the seconds.
        if (now < item.timeMillis) return false
        item.status = 1
        saveMap(KEY_CHECK_IN, loadMap(KEY_CHECK_IN) + ((item.name + "|" + dayKey(now)) to 1))
        return true
    }

    /** Deletes the sports plan the reminder belongs to. */
    fun deletePlan(item: PlanItem) {
        PlanStore.saveSportsPlans(PlanStore.loadSportsPlans().filter { it.timestamp.toString() != item.name })
        _items.value = _items.value.filter { it.name != item.name }
    }

    private fun loadMap(key: String): Map<String, Int> {
        // A missing key and unparseable JSON both yield an empty map.
        val json = PlanStore.mmkv().decodeString(key, null) ?: return emptyMap()
        return try {
            gson.fromJson(json, object : TypeToken<Map<String, Int>>() {}.type)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    private fun saveMap(key: String, map: Map<String, Int>) {
        PlanStore.mmkv().encode(key, gson.toJson(map))
    }

    companion object {
        const val KEY_CHECK_IN = "key_splan_check_in"
        const val KEY_ALARM = "key_splan_alarm"

        private fun dayKey(millis: Long): String = SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(millis)

        /** [time]'s hour and minute on the day of [day]. */
        fun atTimeOf(day: Long, time: Long): Long {
            // Only the hour and minute of time are used: a start_time whose local time is 07:30 on
            // any date, with day set to now, gives today at 07:30:00.000.
            val source = Calendar.getInstance().apply { timeInMillis = time }
            return Calendar.getInstance().apply {
                timeInMillis = day
                set(Calendar.HOUR_OF_DAY, source.get(Calendar.HOUR_OF_DAY))
                set(Calendar.MINUTE, source.get(Calendar.MINUTE))
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis
        }

        private fun hourOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.HOUR_OF_DAY)

        private fun minuteOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.MINUTE)

        /** A plan's weekdays as text: "每天" or the days, Monday first. */
        fun weekText(weekdays: List<Boolean>): String {
            // An all-true or empty list reads "每天"; [true, false, true, false, false, false,
            // false] gives "周一 周三".
            if (weekdays.all { it }) return "每天"
            val names = listOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
            // Missing indices count as false, so a short list simply shows fewer days.
            return names.filterIndexed { index, _ -> weekdays.getOrElse(index) { false } }.joinToString(" ")
        }
    }
}

