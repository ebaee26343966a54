/*
 * setupList drops the item animator and nested scrolling, and configure runs a block with the list
 * as its receiver.
 */
package recyclerext

import androidx.recyclerview.widget.RecyclerView

/** A plain list: no change animation (expanding rows rebind in place), no nested scrolling. */
fun RecyclerView.setupList() {
    itemAnimator = null
    isNestedScrollingEnabled = false
}

fun RecyclerView.configure(config: RecyclerView.() -> Unit) = config()
