/*
 * Reports a two-way choice to the callback as a Boolean, then dismisses the dialog.
 */
package app.dialog

import android.view.View
import app.wheel.TranslucentDialog

class BooleanChoiceClickListener(
    private val index: Int,
    private val dialog: TranslucentDialog,
    private val callback: (Boolean) -> Unit,
) : (View) -> Unit {

    override fun invoke(view: View) = onClick(view)

    
    /**
     * Index 0 maps to false, and every other index maps to true.
     */
    fun onClick(v: View) = when (index) {
        0 -> {
            callback(false)
            dialog.dismiss()
        }
        else -> {
            callback(true)
            dialog.dismiss()
        }
    }
}
