// Stand-in for NCalendar's OnCalendarChangedListener (com.necer.listener): told of each change of
// the selected date. Dates are java.time.LocalDate here (the library uses Joda-Time's).
package com.necer.listener

import com.necer.calendar.BaseCalendar
import com.necer.enumeration.DateChangeBehavior
import java.time.LocalDate

fun interface OnCalendarChangedListener {
    fun onCalendarChange(
        baseCalendar: BaseCalendar,
        year: Int,
        month: Int,
        localDate: LocalDate?,
        dateChangeBehavior: DateChangeBehavior
    )
}
