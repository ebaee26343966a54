/*
 * Every kind dismisses target, because the when has only its else branch.
 */
package l

import android.view.View
import androidx.fragment.app.DialogFragment

/** A click on a dialog's button; kind 7 closes the dialog [target]. */
class DialogDismissListener(private val target: Any, private val kind: Int) : (View) -> Unit {
    /**
     * target must be a DialogFragment, or the cast throws ClassCastException.
     */
    override fun invoke(view: View) {
        when (kind) {
            else -> (target as DialogFragment).dismiss()
        }
    }
}
