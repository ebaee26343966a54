/*
 * Keeps one diary record per day in MMKV as Gson JSON under KEY_PREFIX plus the date, and exposes
 * today's record as LiveData. load reads the stored record or starts an empty one. selectMood and
 * toggleHabit edit the current record, and save writes it back and publishes it. withCounts
 * overwrites the water, calorie and step fields with fresh values from PrefsHelper and AppUtils on
 * every load and save.
 */
package com.dalbenix.nhealthywalk.ui.mood

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DiaryRecord
import app.dialog.HabitsBean
import app.dialog.MmkvStore
import app.dialog.MoodBean
import app.dialog.PrefsHelper
import app.util.MoodHelper
import app.util2.AppUtils
import com.csks.healthysteps.R
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The mood diary: one record per day in MMKV ("diary_yyyyMMdd"), holding the chosen mood and
 * habits; today's water, calories and steps are read fresh from the step and target stores.
 */
class MoodViewModel : ViewModel() {

    private val gson = Gson()

    private val _record = MutableLiveData<DiaryRecord?>()

    /** Today's record, with the day's counts. */
    val record: LiveData<DiaryRecord?> = _record

    /**
     * Read from MoodHelper each time it is accessed.
     */
    val moods: List<MoodBean> get() = MoodHelper.moods

    val habits: List<HabitsBean> = listOf(
        HabitsBean(R.drawable.e_ic_habit_sleep, "早睡早起"),
        HabitsBean(R.drawable.e_ic_habit_meal, "按时吃饭"),
        HabitsBean(R.drawable.e_ic_habit_sport, "运动锻炼"),
        HabitsBean(R.drawable.e_ic_habit_water, "多喝水"),
    )

    /**
     * Eight digits, year then month then day, so each calendar day gets its own key.
     */
    fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(Date())

    fun load() {
        // A missing or unreadable record gives an empty one dated today.
        _record.value = withCounts(stored(today()) ?: DiaryRecord(date = today()))
    }

    fun selectMood(mood: String) {
        save(current().copy(mood = mood))
    }

    /** Adds the habit to today's, or takes it out when it is there. */
    fun toggleHabit(habit: String) {
        // Splitting an empty habit string gives one empty part, which the filter drops.
        val kept = current().habit.split("、").filter { it.isNotEmpty() }.toMutableList()
        // remove returns false when the habit is absent, so the same call adds it instead.
        if (!kept.remove(habit)) kept.add(habit)
        // Rebuilt in the order of habits, dropping any name not in that list; for example,
        // toggling 运动锻炼 and then 早睡早起 stores "早睡早起、运动锻炼".
        save(current().copy(habit = habits.map { it.content }.filter { it in kept }.joinToString("、")))
    }

    /**
     * Prefers the record in memory, then the stored one, then a fresh one.
     */
    private fun current(): DiaryRecord = _record.value ?: stored(today()) ?: DiaryRecord(date = today())

    private fun stored(date: String): DiaryRecord? {
        val json = MmkvStore.get("", KEY_PREFIX + date)
        if (json.isEmpty()) return null
        // JSON that fails to parse is treated as no record.
        return try {
            gson.fromJson(json, DiaryRecord::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun save(record: DiaryRecord) {
        val withCounts = withCounts(record)
        // Stored under the record's own date, not under today().
        MmkvStore.put(gson.toJson(withCounts), KEY_PREFIX + record.date)
        _record.value = withCounts
    }

    private fun withCounts(record: DiaryRecord): DiaryRecord {
        val steps = AppUtils.getTodayStepNumber()
        // calculateCalories returns text; text that is not a whole number, such as "12.5", gives a
        // calorieCount of 0.
        return record.copy(
            waterCount = PrefsHelper.getWaterCount(),
            waterTarget = PrefsHelper.getWaterTarget(),
            calorieCount = AppUtils.calculateCalories(steps).toIntOrNull() ?: 0,
            calorieTarget = PrefsHelper.getCaloriesTarget(),
            stepCount = steps,
            stepTarget = PrefsHelper.getStepTarget(),
        )
    }

    companion object {
        const val KEY_PREFIX = "diary_"
    }
}
