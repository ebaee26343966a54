// Stand-in for RecyclerView-FlexibleDivider's base decoration
// (com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration): a solid divider of one
// colour and size between the items of a RecyclerView, none after the last item.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class FlexibleDividerDecoration protected constructor(builder: Builder<*>) : RecyclerView.ItemDecoration() {
    protected val size: Int = builder.size
    protected val paint = Paint().apply { color = builder.color }

    protected fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        return position != RecyclerView.NO_POSITION && position < count - 1
    }

    /** The divider's rectangle beside [child]. */
    protected abstract fun dividerBounds(child: View, parent: RecyclerView): Rect

    protected abstract fun setOffset(outRect: Rect)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (hasDivider(view, parent)) setOffset(outRect) else outRect.setEmpty()
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.alpha == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasDivider(child, parent)) c.drawRect(dividerBounds(child, parent), paint)
        }
    }

    @Suppress("UNCHECKED_CAST")
    abstract class Builder<T : Builder<T>>(context: Context) {
        internal var color = 0xFFCCCCCC.toInt()
        /**
         * About 1dp in pixels. The library's default size is 2px, and with no colour set it draws
         * the theme's listDivider drawable instead of a solid colour.
         */
        internal var size = (context.resources.displayMetrics.density + 0.5f).toInt()

        fun color(color: Int): T {
            this.color = color
            return this as T
        }

        /** Divider thickness in pixels. */
        fun size(size: Int): T {
            this.size = size
            return this as T
        }
    }
}
