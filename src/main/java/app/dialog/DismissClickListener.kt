/*
 * Closes a TranslucentDialog on any click, usable both as a (View) -> Unit and through onClick.
 */
package app.dialog

import android.view.View
import app.wheel.TranslucentDialog

class DismissClickListener(
    private val dialog: TranslucentDialog,
    private val index: Int,
) : (View) -> Unit {
    override fun invoke(view: View) = onClick(view)


    
    /**
     * index is never read; every click just dismisses the dialog.
     */
    fun onClick(v: View) = when(index) {
        else -> dialog.dismiss()
    }
}
