package extensions

import android.view.View

// View extensions under the names their callers use; they forward to app.common.

fun View.setOnClickListenerWithDelay(delay: Long = 200L, action: (View) -> Unit) =
    app.common.setClickListenerWithDelay(delay, this, action)

fun View.setOnSingleClickListener(delay: Long = 500L, action: (View) -> Unit) =
    app.common.setClickListenerWithDelay(delay, this, action)

fun View.visible() = app.common.show(this)

fun View.gone() = app.common.hide(this)

fun View.invisible() = app.common.invisible(this)
