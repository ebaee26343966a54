/*
 * click and setOnClick both map to setClickListener, while clickNoRepeat maps to the slow variant.
 */
package ext

import android.view.View
import app.common.setClickListener
import app.common.setClickListenerSlow

// Click shorthands of the dialogs, on top of app.common's helpers.

fun View.click(action: (View) -> Unit) = setClickListener(this, action)

fun View.clickNoRepeat(action: (View) -> Unit) = setClickListenerSlow(this, action)

fun View.setOnClick(action: (View) -> Unit) = setClickListener(this, action)
