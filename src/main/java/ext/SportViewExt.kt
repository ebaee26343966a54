/*
 * Each extension forwards to an app.common helper; visible and gone are aliases of show and hide.
 */
package ext

import android.view.View
import app.common.setClickListenerWithDelay

/** View shorthands of the sport screens, on top of app.common's helpers. */
fun View.show() = app.common.show(this)

fun View.hide() = app.common.hide(this)

fun View.invisible() = app.common.invisible(this)

fun View.visible() = app.common.show(this)

fun View.gone() = app.common.hide(this)

fun View.visibleOrGone(visible: Boolean) = app.common.setVisible(this, visible)

/** A click listener that ignores taps within [delay] ms of the last one. */
fun View.setOnClickListenerWithDelay(delay: Long = 200L, block: (View) -> Unit) =
    setClickListenerWithDelay(delay, this, block)

/**
 * Uses the same helper with a fixed 500 ms gap; setOnSingleClickListener below uses 200 ms.
 */
fun View.throttleClick(block: (View) -> Unit) = setClickListenerWithDelay(500L, this, block)

fun View.setOnSingleClickListener(block: (View) -> Unit) = setClickListenerWithDelay(200L, this, block)
