/*
 * Hides the soft keyboard through the system InputMethodManager.
 */
package app.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardHelper {
    /** Hides the soft keyboard that [view]'s window shows. */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 sets no extra conditions on hiding.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
