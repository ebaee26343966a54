/*
 * The receiver form of setClickListenerWithDelay defaults the delay to 200 ms and passes the
 * receiver as the view, while the other helpers pass their arguments straight through.
 */
package viewext

import android.view.View

// View shorthands under the names their callers use; they forward to app.common.

fun setClickListenerWithDelay(delay: Long, view: View, listener: (View) -> Unit) =
    app.common.setClickListenerWithDelay(delay, view, listener)

fun View.setClickListenerWithDelay(delay: Long = 200L, action: (View) -> Unit) =
    app.common.setClickListenerWithDelay(delay, this, action)

fun View.bindClick(action: (View) -> Unit) = app.common.setClickListener(this, action)

fun View.show() = app.common.show(this)

fun View.hide() = app.common.hide(this)
