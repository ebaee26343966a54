/*
 * Fills its whole bounds with a pill shape whose colour resource follows state, and setting state
 * triggers a redraw. The three state constants map to three colour resources.
 */
package com.dalbenix.nhealthywalk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.csks.healthysteps.R

/**
 * One cycle's segment in the training screen's cycle bar: a rounded bar coloured by [state]
 * (pending, current, done).
 */
class TrainProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    var state: Int = STATE_PENDING
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = context.getColor(
            when (state) {
                STATE_DONE -> R.color.train_progress_done
                STATE_CURRENT -> R.color.train_progress_current
                else -> R.color.train_progress_pending
            },
        )
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Half the height makes both ends semicircles. For example, a 10 px tall bar uses a radius
        // of 5 px.
        val radius = height / 2f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    companion object {
        const val STATE_PENDING = 0
        const val STATE_CURRENT = 1
        const val STATE_DONE = 2
    }
}
