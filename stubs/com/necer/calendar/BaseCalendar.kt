// Stand-in for NCalendar's page view (com.necer.calendar.BaseCalendar): draws the month of the
// selected date (or, in week state, its week) with a week-day header, Sunday first; a tap selects
// a day, a horizontal swipe pages to the previous or next month (week).
package com.necer.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import com.necer.enumeration.CalendarState
import com.necer.enumeration.DateChangeBehavior
import java.time.LocalDate

/**
 * The library's BaseCalendar is a ViewPager of pages; this stub is one view that draws a single
 * page and repaints it when paging.
 */
@SuppressLint("ViewConstructor")
class BaseCalendar internal constructor(context: Context, private val owner: NCalendar) : View(context) {

    private val density = context.resources.displayMetrics.density
    private val rowHeight = 44 * density
    private val headerHeight = 28 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var downX = 0f
    private var downY = 0f

    /** The days shown, a whole number of weeks starting on a Sunday. */
    internal fun days(): List<LocalDate> {
        val selected = owner.selectedDate
        val first = if (owner.calendarState == CalendarState.WEEK) selected else selected.withDayOfMonth(1)
        // Weeks always start on Sunday here, whereas the library can be set to start them on
        // Monday.
        val start = first.minusDays((first.dayOfWeek.value % 7).toLong())
        val count = if (owner.calendarState == CalendarState.WEEK) 7 else {
            val last = selected.withDayOfMonth(selected.lengthOfMonth())
            val end = last.plusDays((6 - last.dayOfWeek.value % 7).toLong())
            (end.toEpochDay() - start.toEpochDay() + 1).toInt()
        }
        return (0 until count).map { start.plusDays(it.toLong()) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = if (owner.calendarState == CalendarState.WEEK) 1 else 6
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            (headerHeight + rows * rowHeight).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cell = width / 7f
        paint.textSize = 12 * density
        paint.color = Color.GRAY
        WEEK_DAYS.forEachIndexed { i, name ->
            canvas.drawText(name, cell * (i + 0.5f), headerHeight * 0.7f, paint)
        }
        val selected = owner.selectedDate
        val today = LocalDate.now()
        paint.textSize = 15 * density
        days().forEachIndexed { i, day ->
            val cx = cell * (i % 7 + 0.5f)
            val cy = headerHeight + rowHeight * (i / 7 + 0.5f)
            val inMonth = owner.calendarState == CalendarState.WEEK || day.month == selected.month
            if (day == selected) {
                paint.color = SELECTED
                canvas.drawCircle(cx, cy, minOf(cell, rowHeight) * 0.4f, paint)
            }
            paint.color = when {
                day == selected -> Color.WHITE
                !inMonth -> Color.LTGRAY
                day == today -> SELECTED
                else -> Color.DKGRAY
            }
            canvas.drawText(day.dayOfMonth.toString(), cx, cy + paint.textSize / 3f, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                // Paging has no swipe animation, unlike the library's ViewPager: a drag longer
                // than 48 dp, and wider than tall, pages once on release.
                if (Math.abs(dx) > 48 * density && Math.abs(dx) > Math.abs(event.y - downY)) {
                    owner.page(if (dx < 0) 1 else -1)
                } else if (event.y > headerHeight && width > 0) {
                    val index = ((event.y - headerHeight) / rowHeight).toInt() * 7 + (event.x / (width / 7f)).toInt()
                    days().getOrNull(index)?.let { owner.select(it, DateChangeBehavior.CLICK) }
                }
            }
        }
        return true
    }

    private companion object {
        val WEEK_DAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")
        val SELECTED = Color.rgb(0x1D, 0x94, 0xF8)
    }
}
