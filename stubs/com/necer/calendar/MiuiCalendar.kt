// Stand-in for NCalendar's MiuiCalendar (com.necer.calendar.MiuiCalendar): the NCalendar look the
// app's layout may name; it behaves as NCalendar.
package com.necer.calendar

import android.content.Context
import android.util.AttributeSet

class MiuiCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NCalendar(context, attrs)
