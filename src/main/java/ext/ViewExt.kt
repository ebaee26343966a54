package ext

import android.view.View
import app.common.setClickListener
import app.common.setClickListenerSlow

// View extensions under the names their callers use; they forward to app.common.

fun View.click(action: (View) -> Unit) = setClickListener(this, action)

fun View.clickNoRepeat(action: (View) -> Unit) = setClickListenerSlow(this, action)

fun View.setOnClick(action: (View) -> Unit) = setClickListener(this, action)

fun View.throttleClick(action: (View) -> Unit) = setClickListenerSlow(this, action)

fun View.show() = app.common.show(this)

fun View.hide() = app.common.hide(this)

fun View.invisible() = app.common.invisible(this)
