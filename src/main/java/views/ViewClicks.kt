/*
 * A receiver-style shorthand that hands the view and the action to setClickListener.
 */
package views

import android.view.View
import app.common.setClickListener

fun View.onClick(action: (View) -> Unit) = setClickListener(this, action)
