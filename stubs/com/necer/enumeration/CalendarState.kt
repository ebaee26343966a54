// Stand-in for NCalendar's CalendarState (com.necer.enumeration.CalendarState): whether the
// calendar shows the selected week only or the whole month.
package com.necer.enumeration

enum class CalendarState { WEEK, MONTH }
