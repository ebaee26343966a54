/*
 * Runs an action and dismisses the dialog, with index deciding which happens first.
 */
package app.dialog

import android.view.View
import app.wheel.TranslucentDialog

class DialogClickAction constructor(
    private val action: () -> Unit,
    private val dialog: TranslucentDialog,
    private val index: Int,
) : (View) -> Unit {
    /**
     * This shorthand uses index 14: it dismisses first, then runs the action, while other indexes
     * run the action first.
     */
    constructor(dialog: TranslucentDialog, action: () -> Unit) : this(action, dialog, 14)

    override fun invoke(view: View) = onClick(view)

    
    fun onClick(v: View) {
        when (index) {
            14 -> {
                dialog.dismiss()
                action()
            }

            else -> {
                action()
                dialog.dismiss()
            }
        }
    }
}
