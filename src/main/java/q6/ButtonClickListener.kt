/*
 * One listener class serves both buttons of the delete dialog, told apart by kind, and any kind
 * other than 0 acts as confirm.
 */
package q6

import android.view.View
import com.dalbenix.nhealthywalk.dialog.BreatheTrainDetailDeleteConfirmDialog

/** The buttons of a delete confirmation: kind 0 cancels; kind 1 closes and reports true. */
class ButtonClickListener(private val dialog: BreatheTrainDetailDeleteConfirmDialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                // The dialog is dismissed before callback(true) runs.
                dialog.dismiss()
                dialog.callback(true)
            }
        }
    }
}
