/*
 * Reserves space after every item except the last and, when a drawable is set, paints it into that
 * space. getItemOffsets and onDraw apply the same rules: both skip rows without an adapter
 * position and the last position, and both take the direction from the layout manager, so the
 * reserved gaps and the painted bounds line up. Size and margins are plain pixel fields, and
 * nothing here requests a new layout when they change.
 */
package com.dalbenix.nhealthywalk.views.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list divider between items, along the list's orientation: [setDivider] sets its thickness,
 * [dividerDrawable] paints it (nothing when null, leaving a gap) and [setMargin] insets it at both
 * ends.
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    private var size = 0
    private var marginStart = 0
    private var marginEnd = 0

    var dividerDrawable: Drawable? = null

    /** The divider's thickness: [width] dp when [dp], else pixels. */
    fun setDivider(width: Int, dp: Boolean) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1 dp at density
        // 1.5 is 1.5 px, which becomes 2.0 and then 2 px.
        size = if (dp) (width * context.resources.displayMetrics.density + 0.5f).toInt() else width
    }

    private fun vertical(parent: RecyclerView): Boolean =
        (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // count - 1 is the last position, so with 5 items only rows 0 to 3 get a gap. An empty
        // adapter gives a count of 0, and every row is skipped.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) return
        if (vertical(parent)) outRect.bottom = size else outRect.right = size
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = dividerDrawable ?: return
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            if (vertical(parent)) {
                // The drawable starts at the child's bottom edge, in the gap that getItemOffsets
                // reserved. It is inset by the parent's padding plus the margins.
                drawable.setBounds(parent.paddingLeft + marginStart, child.bottom, parent.width - parent.paddingRight - marginEnd, child.bottom + size)
            } else {
                drawable.setBounds(child.right, parent.paddingTop + marginStart, child.right + size, parent.height - parent.paddingBottom - marginEnd)
            }
            drawable.draw(canvas)
        }
    }

    companion object {
        /** Insets [decoration]'s divider by [start] and [end] pixels. */
        fun setMargin(decoration: DefaultDecoration, start: Int, end: Int) {
            decoration.marginStart = start
            decoration.marginEnd = end
        }
    }
}
