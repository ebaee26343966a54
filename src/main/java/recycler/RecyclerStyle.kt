/*
 * Holds styling helpers for RecyclerView: a default look and a small builder for a decoration that
 * adds the same offsets to every item.
 */
package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.ContextHelpers

/** No overscroll glow and a fixed size, as the app's lists use. */
fun RecyclerView.applyDefaultStyle() {
    overScrollMode = View.OVER_SCROLL_NEVER
    // Tells the list that its own size doesn't change with the adapter's content.
    setHasFixedSize(true)
}

/** Adds an item decoration built by [block]. */
fun RecyclerView.addItemDecorationDsl(block: SpacingDecoration.() -> Unit) {
    addItemDecoration(SpacingDecoration().apply(block))
}

/** Equal space around every item. */
class SpacingDecoration : RecyclerView.ItemDecoration() {
    private var horizontal = 0
    private var vertical = 0

    /** [horizontalDp] on the left and right of each item, [verticalDp] above and below it. */
    fun spacingDp(horizontalDp: Int, verticalDp: Int) {
        horizontal = ContextHelpers.dpToPx(horizontalDp)
        vertical = ContextHelpers.dpToPx(verticalDp)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets its own margin, so neighbours end up twice the spacing apart. For
        // example, spacingDp(8, 4) leaves 16 dp between columns and 8 dp between rows, and without
        // a spacingDp call in the block all offsets stay 0.
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
