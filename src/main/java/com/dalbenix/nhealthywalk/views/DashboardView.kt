/*
 * Draws a circular progress ring. onDraw fits the largest square into the padded area and insets
 * it by half the 12 dp stroke so the stroke stays inside the view. It then paints the full light
 * track and, over it, a round-capped blue arc for the current percent. setPercent clamps the value
 * and requests a redraw.
 */
package com.dalbenix.nhealthywalk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The home page's step ring: a grey track and an arc over [setPercent] percent of it, starting at
 * the top. [maxNum] is the target the percent refers to.
 */
class DashboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var maxNum: Float = 100f

    var percent: Int = 0
        private set

    private val stroke = resources.displayMetrics.density * 12
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = Color.parseColor("#E6EEF8")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#2E9BFF")
    }
    private val oval = RectF()

    fun setPercent(value: Int) {
        // Clamping keeps the sweep between 0 and 360 degrees. For example, 130 becomes 100, a full
        // ring, and -5 becomes 0.
        percent = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        // This centres the square on the longer axis. For example, a 300x200 px view without
        // padding gives a size of 200 and a left edge of 50 px plus half the stroke.
        val left = paddingLeft + (width - paddingLeft - paddingRight - size) / 2 + stroke / 2
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2 + stroke / 2
        oval.set(left, top, left + size - stroke, top + size - stroke)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // The sweep is 360 times the percent over 100, so 45 percent sweeps 162 degrees clockwise
        // from 12 o'clock.
        canvas.drawArc(oval, -90f, 360f * percent / 100, false, arcPaint)
    }
}
