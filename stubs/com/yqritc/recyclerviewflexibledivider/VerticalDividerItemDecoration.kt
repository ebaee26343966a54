// Stand-in for RecyclerView-FlexibleDivider's VerticalDividerItemDecoration
// (com.yqritc.recyclerviewflexibledivider): vertical dividers to the right of the items of a
// horizontal list.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalDividerItemDecoration private constructor(builder: Builder) : FlexibleDividerDecoration(builder) {

    override fun dividerBounds(child: View, parent: RecyclerView): Rect {
        val params = child.layoutParams as RecyclerView.LayoutParams
        val left = child.right + params.rightMargin + child.translationX.toInt()
        // Unlike the library, top and bottom ignore the child's translationY.
        return Rect(left, child.top, left + size, child.bottom)
    }

    override fun setOffset(outRect: Rect) {
        outRect.set(0, 0, size, 0)
    }

    class Builder(context: Context) : FlexibleDividerDecoration.Builder<Builder>(context) {
        fun build() = VerticalDividerItemDecoration(this)
    }
}
