/*
 * Shared date formatters fixed to the Chinese locale, helpers that turn epoch milliseconds into
 * date, year-month and time strings, a splitter that turns a seconds count into display unit
 * items, and parsers that turn date strings back into milliseconds. The parsers return 0 on
 * failure instead of throwing, so callers must treat 0 as an invalid result.
 */
package app.common

import r6.TimeUnitItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Every formatter uses the device default time zone, and those showing hours use the 24-hour HH
 * clock.
 */
val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
val dateTimeHMFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE)
val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE)
val slashDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE)
val monthDayTimeFormat = SimpleDateFormat("MM/dd HH:mm", Locale.CHINESE)
val chineseYearMonthFormat = SimpleDateFormat("yyyy年MM月", Locale.CHINESE)
val slashDateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINESE)
val monthDayFormat = SimpleDateFormat("MM/dd", Locale.CHINESE)
val timeFormat = SimpleDateFormat("HH:mm", Locale.CHINESE)
val monthDashDayFormat = SimpleDateFormat("MM-dd", Locale.CHINESE)
val timeSecondFormat = SimpleDateFormat("HH:mm:ss", Locale.CHINESE)
val chineseMonthDayFormat = SimpleDateFormat("MM月dd日", Locale.CHINESE)
val chineseDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE)
val slashDateTimeSecondFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINESE)

fun formatDate(millis: Long): String {
    return dateFormat.format(millis)
}

fun formatYearMonth(millis: Long): String {
    return chineseYearMonthFormat.format(millis)
}

fun formatTime(millis: Long): String {
    return timeFormat.format(millis)
}

// 总时长由分和秒组成，最多两项，最少一项：分钟为0、秒大于0时显示秒；分钟大于0、秒为0时显示分钟；都大于0时显示分和秒；都为0时显示 0 分钟
fun buildDurationParts(totalSeconds: Int): ArrayList<TimeUnitItem> {
    // Yields one item, or two only when both minutes and seconds are nonzero; e.g. 125 s gives 2
    // with the short minute unit, then 5 with the second unit.
    val parts = arrayListOf<TimeUnitItem>()
    // Whole minutes, hours included, e.g. 3725 s gives 62 and 5 s.
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60

    if (minutes == 0 && seconds == 0) {
        parts.add(TimeUnitItem().apply {
            value = 0
            unit = "分钟"
        })
    } else if (minutes == 0 && seconds > 0) {
        parts.add(TimeUnitItem().apply {
            value = seconds
            unit = "秒"
        })
    } else if (minutes > 0 && seconds == 0) {
        parts.add(TimeUnitItem().apply {
            value = minutes
            unit = "分钟"
        })
    } else if (minutes > 0 && seconds > 0) {
        parts.add(TimeUnitItem().apply {
            value = minutes
            unit = "分"
        })
        parts.add(TimeUnitItem().apply {
            value = seconds
            unit = "秒"
        })
    } else{
        parts.add(TimeUnitItem().apply {
            value = 0
            unit = "分钟"
        })
    }
    return parts
}

/**
 * Any parse exception or null result yields 0L, so a real epoch-zero time cannot be told apart
 * from a failure.
 */
fun parseDateTime(time: String): Long {
    return try {
        dateTimeFormat.parse(time)?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.timeInMillis
        } ?: 0L
    } catch (e: Exception) {
        0L
    }
}

/**
 * Date-only text resolves to local midnight; parse stops after the date, so trailing time text
 * does not cause a failure.
 */
fun parseDate(time: String): Long {
    return try {
        dateFormat.parse(time)?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.timeInMillis
        } ?: 0L
    } catch (e: Exception) {
        0L
    }
}
