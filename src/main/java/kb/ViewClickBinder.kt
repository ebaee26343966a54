/*
 * All three entry points forward the same view and listener to setClickListener, so they behave
 * identically.
 */
package kb

import android.view.View
import app.common.setClickListener

/** Binds debounced click listeners (see app.common.setClickListener). */
object ViewClickBinder {
    fun bindClick(view: View, listener: (View) -> Unit) = setClickListener(view, listener)

    fun onClick(view: View, listener: (View) -> Unit) = setClickListener(view, listener)
}

fun View.onClick(action: (View) -> Unit) = setClickListener(this, action)
