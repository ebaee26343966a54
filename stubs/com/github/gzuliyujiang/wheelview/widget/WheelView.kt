// Stand-in for AndroidPicker's WheelView and NumberWheelView (com.github.gzuliyujiang.wheelview
// .widget): a vertical wheel of items; dragging moves the selection one row at a time, and the
// centre row is the current item.
package com.github.gzuliyujiang.wheelview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val density = context.resources.displayMetrics.density
    private val itemHeight = 40 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private var items: List<Any?> = emptyList()
    private var position = 0
    private var offset = 0f
    private var lastY = 0f
    private var downPosition = 0

    /** Text of an item; the item's own text when unset. */
    internal var formatter: ((Any?) -> String)? = null
        set(value) {
            field = value
            invalidate()
        }

    /** Told of the new position when a drag ends on another item. */
    internal var onItemSelected: ((Int) -> Unit)? = null

    @JvmOverloads
    fun setData(data: List<*>, defaultPosition: Int = 0) {
        items = data.toList()
        position = defaultPosition.coerceIn(0, maxOf(items.size - 1, 0))
        offset = 0f
        invalidate()
    }

    fun setDefaultPosition(position: Int) {
        this.position = position.coerceIn(0, maxOf(items.size - 1, 0))
        invalidate()
    }

    fun getCurrentPosition(): Int = position

    @Suppress("UNCHECKED_CAST")
    fun <T> getCurrentItem(): T = items.getOrNull(position) as T

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize((80 * density).toInt(), widthMeasureSpec),
            resolveSize((itemHeight * VISIBLE).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val centre = height / 2f
        paint.color = Color.rgb(0xE0, 0xE0, 0xE0)
        paint.strokeWidth = density
        canvas.drawLine(0f, centre - itemHeight / 2, width.toFloat(), centre - itemHeight / 2, paint)
        canvas.drawLine(0f, centre + itemHeight / 2, width.toFloat(), centre + itemHeight / 2, paint)
        for (i in -VISIBLE / 2 - 1..VISIBLE / 2 + 1) {
            val index = position + i
            if (index !in items.indices) continue
            val item = items[index]
            val y = centre + i * itemHeight + offset
            val selected = i == 0
            paint.textSize = (if (selected) 18 else 15) * density
            paint.color = if (selected) Color.rgb(0x33, 0x33, 0x33) else Color.rgb(0xAA, 0xAA, 0xAA)
            canvas.drawText(formatter?.invoke(item) ?: item.toString(), width / 2f, y + paint.textSize / 3f, paint)
        }
    }

    /**
     * A drag moves the selection by whole rows and stops as soon as the finger lifts, with no
     * fling, unlike AndroidPicker's WheelView, which keeps scrolling after a fling.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downPosition = position
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                offset += event.y - lastY
                lastY = event.y
                while (offset > itemHeight / 2 && position > 0) {
                    position--
                    offset -= itemHeight
                }
                while (offset < -itemHeight / 2 && position < items.size - 1) {
                    position++
                    offset += itemHeight
                }
                offset = offset.coerceIn(-itemHeight / 2, itemHeight / 2)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                offset = 0f
                invalidate()
                if (position != downPosition) onItemSelected?.invoke(position)
            }
        }
        return true
    }

    private companion object {
        const val VISIBLE = 5
    }
}

/** A wheel of the whole numbers from min to max. */
open class NumberWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelView(context, attrs) {

    /** Shows min..max, keeping the current number when it is still in range. */
    fun setRange(min: Int, max: Int, keep: Int? = null) {
        val current = keep ?: getCurrentItem<Int?>()
        val position = if (current != null && current in min..max) current - min else 0
        setData((min..max).toList(), position)
    }
}
