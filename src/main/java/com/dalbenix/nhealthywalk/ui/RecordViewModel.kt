/*
 * Builds the records tab's totals by paging through the server's logs for each of the five motion
 * types, one type after another. total turns each list into one row of display strings, and the
 * combined row comes first. The new rows replace the flow's value in one assignment.
 */
package com.dalbenix.nhealthywalk.ui

import androidx.lifecycle.ViewModel
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.api.model.MotionLogBeanItem
import com.dalbenix.nhealthywalk.ui.sport.SportRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import record.AllRecordItem
import java.util.Locale

/**
 * The sport record totals of the records tab: one row for all sports, then one per motion type
 * (1 户外跑, 2 室内跑, 3 健走, 4 徒步, 5 骑行), each with total time, distance and calories.
 */
class RecordViewModel : ViewModel() {

    private val repository by lazy { SportRepository() }

    private val rows = MutableStateFlow<List<AllRecordItem>>(emptyList())

    val records: StateFlow<List<AllRecordItem>> get() = rows

    /** Reads every page of each motion type's records and totals them. */
    suspend fun loadRecord() {
        // Index 0 of MOTION_NAMES asks for type 1, so the list's order must match the type
        // numbers.
        val byType = MOTION_NAMES.indices.map { index -> fetchAll(index + 1) }
        rows.value = listOf(total("全部", byType.flatten())) +
            MOTION_NAMES.mapIndexed { index, name -> total(name, byType[index]) }
    }

    private suspend fun fetchAll(type: Int): List<MotionLogBeanItem> {
        val all = mutableListOf<MotionLogBeanItem>()
        var page = 1
        while (page <= MAX_PAGES) {
            val result = repository.fetchLogs(type, page)
            // A failed page counts as empty, which is shorter than PAGE_SIZE and so ends the
            // paging for that type.
            val list = if (result is Success<*>) (result.data as MotionLogBean?)?.list.orEmpty() else emptyList()
            all += list
            // A short page is taken as the last: 23 records come as pages of 10, 10 and 3, and
            // paging stops after page 3.
            if (list.size < PAGE_SIZE) break
            page++
        }
        return all
    }

    private fun total(name: String, items: List<MotionLogBeanItem>): AllRecordItem {
        // Steps and calories arrive as text; values that don't parse count as 0.
        val steps = items.sumOf { it.steps.toIntOrNull() ?: 0 }
        val seconds = items.sumOf { it.consume_time }
        val kcal = items.sumOf { it.calorie.toDoubleOrNull() ?: 0.0 }
        // Minutes drop the remainder (125 seconds give 2分钟), and distance takes 0.6 metres a step
        // (12000 steps give 7.20公里). Locale.US keeps the decimal point a dot.
        return AllRecordItem(
            name,
            "${seconds / 60}分钟",
            String.format(Locale.US, "%.2f公里", steps * 0.6 / 1000),
            String.format(Locale.US, "%.0f千卡", kcal),
        )
    }

    companion object {
        val MOTION_NAMES = listOf("户外跑", "室内跑", "健走", "徒步", "骑行")
        const val PAGE_SIZE = 10
        const val MAX_PAGES = 100
    }
}
