// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): year,
// month and day wheels side by side, limited to a date range; the month and day wheels follow the
// year and month, and each selection is reported to the listener.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView
import java.util.Calendar

class DateWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val yearWheelView = NumberWheelView(context)
    val monthWheelView = NumberWheelView(context)
    val dayWheelView = NumberWheelView(context)

    var startValue: DateEntity = DateEntity.target(DateEntity.today().year - 10, 1, 1)
        private set
    var endValue: DateEntity = DateEntity.target(DateEntity.today().year + 10, 12, 31)
        private set

    private var resetWhenLinkage = true
    private var listener: OnDateSelectedListener? = null

    val selectedYear: Int get() = yearWheelView.getCurrentItem<Int?>() ?: startValue.year
    val selectedMonth: Int get() = monthWheelView.getCurrentItem<Int?>() ?: 1
    val selectedDay: Int get() = dayWheelView.getCurrentItem<Int?>() ?: 1

    init {
        orientation = HORIZONTAL
        for (wheel in listOf(yearWheelView, monthWheelView, dayWheelView)) {
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        yearWheelView.onItemSelected = { linkMonths(reset = resetWhenLinkage); notifySelected() }
        monthWheelView.onItemSelected = { linkDays(reset = resetWhenLinkage); notifySelected() }
        dayWheelView.onItemSelected = { notifySelected() }
        setRange(startValue, endValue, DateEntity.today())
    }

    /** Limits the wheels to startValue..endValue and selects defaultValue (clamped to the range). */
    fun setRange(startValue: DateEntity?, endValue: DateEntity?, defaultValue: DateEntity?) {
        // A null bound keeps the current one here, where the library puts today in place of a null
        // start.
        this.startValue = startValue ?: this.startValue
        this.endValue = endValue ?: this.endValue
        // The library throws IllegalArgumentException when the end is before the start; here the
        // end is moved up to the start.
        if (this.endValue.key() < this.startValue.key()) this.endValue = this.startValue
        setDefaultValue(defaultValue ?: this.startValue)
    }

    /** Selects [date] without telling the listener. */
    fun setDefaultValue(date: DateEntity) {
        val d = when {
            date.key() < startValue.key() -> startValue
            date.key() > endValue.key() -> endValue
            else -> date
        }
        yearWheelView.setRange(startValue.year, endValue.year, d.year)
        linkMonths(reset = false, keep = d.month)
        linkDays(reset = false, keep = d.day)
    }

    /** Whether a change of year (month) moves the month and day (day) wheels back to their first item. */
    fun setResetWhenLinkage(resetWhenLinkage: Boolean) {
        this.resetWhenLinkage = resetWhenLinkage
    }

    fun setOnDateSelectedListener(listener: OnDateSelectedListener) {
        this.listener = listener
    }

    fun setDateFormatter(formatter: DateFormatter) {
        yearWheelView.formatter = { formatter.formatYear(it as Int) }
        monthWheelView.formatter = { formatter.formatMonth(it as Int) }
        dayWheelView.formatter = { formatter.formatDay(it as Int) }
    }

    private fun linkMonths(reset: Boolean, keep: Int? = null) {
        val year = selectedYear
        val min = if (year == startValue.year) startValue.month else 1
        val max = if (year == endValue.year) endValue.month else 12
        monthWheelView.setRange(min, max, if (reset) min else keep)
        linkDays(reset)
    }

    private fun linkDays(reset: Boolean, keep: Int? = null) {
        val year = selectedYear
        val month = selectedMonth
        val length = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
            .getActualMaximum(Calendar.DAY_OF_MONTH)
        val min = if (year == startValue.year && month == startValue.month) startValue.day else 1
        val max = if (year == endValue.year && month == endValue.month) minOf(endValue.day, length) else length
        val current = keep ?: selectedDay
        dayWheelView.setRange(min, max, if (reset) min else current.coerceIn(min, max))
    }

    private fun notifySelected() {
        listener?.onDateSelected(selectedYear, selectedMonth, selectedDay)
    }
}
