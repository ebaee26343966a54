// Stand-in for NCalendar (com.necer.calendar.NCalendar): a vertical layout whose first child is
// the calendar page (month, or the selected week in week state) and whose XML children follow it;
// one date is selected at a time (today at first) and each change is reported to the listener.
package com.necer.calendar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.necer.enumeration.CalendarState
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import java.time.LocalDate

open class NCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var calendarState = CalendarState.MONTH
        private set

    /** The selected date. */
    var selectedDate: LocalDate = LocalDate.now()
        private set

    private val page = BaseCalendar(context, this)
    private var listener: OnCalendarChangedListener? = null
    private var initialized = false

    init {
        orientation = VERTICAL
        addView(page, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnCalendarChangedListener(listener: OnCalendarChangedListener) {
        this.listener = listener
    }

    /** Selects the date given as "yyyy-MM-dd". */
    fun jumpDate(formatDate: String) {
        select(LocalDate.parse(formatDate), DateChangeBehavior.API)
    }

    fun toWeek() {
        setState(CalendarState.WEEK)
    }

    fun toMonth() {
        setState(CalendarState.MONTH)
    }

    private fun setState(state: CalendarState) {
        if (state == calendarState) return
        calendarState = state
        page.requestLayout()
        page.invalidate()
    }

    internal fun select(date: LocalDate, behavior: DateChangeBehavior) {
        selectedDate = date
        page.invalidate()
        notifyChange(behavior)
    }

    /** One month (or week) forward for +1, back for -1, keeping the day where it exists. */
    internal fun page(step: Int) {
        select(
            if (calendarState == CalendarState.WEEK) selectedDate.plusWeeks(step.toLong())
            else selectedDate.plusMonths(step.toLong()),
            DateChangeBehavior.PAGE
        )
    }

    private fun notifyChange(behavior: DateChangeBehavior) {
        listener?.onCalendarChange(page, selectedDate.year, selectedDate.monthValue, selectedDate, behavior)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!initialized) {
            initialized = true
            notifyChange(DateChangeBehavior.INITIALIZE)
        }
    }
}
