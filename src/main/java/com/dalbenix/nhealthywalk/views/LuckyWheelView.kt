/*
 * Renders a prize wheel and turns the whole view, through its rotation property, so that a chosen
 * sector lands under a fixed pointer at the top. rewardList drives both the drawing and the stop
 * angle, and assigning a new list redraws the wheel. start checks isSpinning, picks a random index
 * and hands it to spinTo. spinTo either jumps straight to the stop angle or animates there, and
 * WheelAnimatorListener receives the end of the animation. Sector colours cycle through four fixed
 * shades by index.
 */
package com.dalbenix.nhealthywalk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.wheel.LuckyWheel
import app.wheel.WheelAnimatorListener
import kotlin.random.Random

/**
 * A wheel of equal sectors, one per entry of [rewardList], read clockwise from the top. [start]
 * spins it (five turns and more) so that a random sector stops under the pointer at the top; the
 * end goes to WheelAnimatorListener, which hands the sector to [rotateListener].
 */
class LuckyWheelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * start reads this flag, but nothing in this class ever changes it.
     */
    var isSpinning = false

    /** Told of the result by WheelAnimatorListener. */
    var rotateListener: Any? = null

    var rewardList: MutableList<LuckyWheel> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = 14f * resources.displayMetrics.scaledDensity
    }
    private val oval = RectF()

    /** Spins to a random sector; ignored while spinning or without sectors. */
    fun start() {
        if (isSpinning || rewardList.isEmpty()) return
        spinTo(Random.nextInt(rewardList.size), true)
    }

    /** Turns sector [position] under the pointer, animated over five turns or at once. */
    fun spinTo(position: Int, animate: Boolean) {
        // coerceAtLeast(1) stops an empty list from causing a division by zero here.
        val count = rewardList.size.coerceAtLeast(1)
        val sweep = 360f / count
        // The stop angle turns the sector's centre to the top. With 4 sectors the sweep is 90, so
        // position 1 has its centre 135 degrees clockwise from the top and the view rotates 225
        // degrees. Position 0 gives 315.
        val stop = (360f - (position * sweep + sweep / 2)) % 360f
        if (!animate) {
            rotation = stop
            return
        }
        // Reducing the leftover rotation first keeps every spin at five full turns plus the stop.
        // For example, after a spin that ended at 2025, a next target of 2115 would turn only 90
        // degrees. Reduced to 225, the wheel turns 1890 degrees.
        rotation %= 360f
        animate().rotation(5 * 360f + stop)
            .setDuration(4000L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(WheelAnimatorListener(this, position, 1))
            .start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (rewardList.isEmpty()) return
        // The square uses the smaller padded side but is centred on the whole view, not on the
        // padded area.
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        val cx = width / 2f
        val cy = height / 2f
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2)
        val sweep = 360f / rewardList.size
        rewardList.forEachIndexed { i, item ->
            // Angle 0 of drawArc is at 3 o'clock; -90 starts the first sector at the top.
            val startAngle = -90f + i * sweep
            sectorPaint.color = SECTOR_COLORS[i % SECTOR_COLORS.size]
            canvas.drawArc(oval, startAngle, sweep, true, sectorPaint)
            val mid = Math.toRadians((startAngle + sweep / 2).toDouble())
            // Because size is the diameter, labels sit at 64 percent of the radius, along each
            // sector's middle angle.
            val textRadius = size * 0.32f
            // The y value is the text baseline, so each label sits just above the computed point.
            // textAlign centres it horizontally.
            canvas.drawText(item.content, cx + (textRadius * Math.cos(mid)).toFloat(), cy + (textRadius * Math.sin(mid)).toFloat(), textPaint)
        }
    }

    companion object {
        private val SECTOR_COLORS = intArrayOf(
            Color.parseColor("#FFE4CD"), Color.parseColor("#DCE6FF"), Color.parseColor("#E2F0CB"), Color.parseColor("#F0D9FF"),
        )
    }
}
