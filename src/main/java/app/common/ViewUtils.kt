/*
 * Visibility shortcuts, and click helpers that wrap the handler in DebouncedClickListener with a
 * 200 ms default or a 500 ms slow delay.
 */
package app.common

import android.view.View
import w8.DebouncedClickListener

fun invisible(view: View) {
    view.visibility = View.INVISIBLE
}

fun hide(view: View) {
    view.visibility = View.GONE
}

fun show(view: View) {
    view.visibility = View.VISIBLE
}

fun setVisible(view: View, visible: Boolean) {
    if (visible) {
        show(view)
    } else {
        // Hidden views use GONE, so they give up their layout space.
        hide(view)
    }
}

fun setClickListenerWithDelay(delay: Long, view: View, listener: (View) -> Unit) {
    view.setOnClickListener(DebouncedClickListener(delay, listener))
}

fun setClickListener(view: View, listener: (View) -> Unit) {
    setClickListenerWithDelay(200, view, listener)
}

fun setClickListenerSlow(view: View, listener: (View) -> Unit) {
    setClickListenerWithDelay(500, view, listener)
}
