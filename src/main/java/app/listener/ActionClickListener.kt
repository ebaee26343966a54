/*
 * A click callback that reads the picker's current number from a shared Ref at click time, reports
 * it, then closes the dialog.
 */
package app.listener

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/** Confirms a number picker: hands the selected number to [callback] and closes [dialog]. */
class ActionClickListener(
    private val callback: ((Int) -> Unit)?,
    private val selected: Ref.IntRef,
    private val dialog: Dialog,
) : (View) -> Unit {
    override fun invoke(view: View) {
        callback?.invoke(selected.element)
        dialog.dismiss()
    }
}
