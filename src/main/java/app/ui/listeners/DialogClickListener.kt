/*
 * A click listener that dismisses its dialog first and then runs the action, ignoring the value
 * the action returns.
 */
package app.ui.listeners

import android.app.Dialog
import android.view.View

/** Closes [dialog], then runs [action]; [mode] names the button in the log (2 a reason, 3 the suggestion entry). */
class DialogClickListener(private val dialog: Dialog, private val action: () -> Any?, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        action()
    }
}
