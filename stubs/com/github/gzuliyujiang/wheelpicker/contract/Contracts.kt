// Stand-ins for AndroidPicker's wheel contracts (com.github.gzuliyujiang.wheelpicker.contract):
// the date and time text formatters and selection listeners of DateWheelLayout and TimeWheelLayout.
package com.github.gzuliyujiang.wheelpicker.contract

interface DateFormatter {
    fun formatYear(year: Int): String
    fun formatMonth(month: Int): String
    fun formatDay(day: Int): String
}

interface TimeFormatter {
    fun formatHour(hour: Int): String
    fun formatMinute(minute: Int): String
    fun formatSecond(second: Int): String
}

fun interface OnDateSelectedListener {
    fun onDateSelected(year: Int, month: Int, day: Int)
}

fun interface OnTimeSelectedListener {
    fun onTimeSelected(hour: Int, minute: Int, second: Int)
}

fun interface OnOptionSelectedListener {
    fun onOptionSelected(position: Int, item: Any)
}
