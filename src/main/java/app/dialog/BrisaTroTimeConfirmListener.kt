/*
 * Reads the hour and minute wheels and strips their units. It passes the joined text and the
 * parsed numbers to the optional callback, then dismisses the dialog.
 */
package app.dialog

import android.view.View
import app.wheel.TranslucentDialog
import com.dalbenix.nhealthywalk.databinding.DialogBrisaTroTimeBinding

class BrisaTroTimeConfirmListener(
    private val binding: DialogBrisaTroTimeBinding,
    private val onConfirm: ((timeText: String, hour: Int, minute: Int) -> Unit)?,
    private val dialog: TranslucentDialog,
) : (View) -> Unit {

    override fun invoke(view: View) = onClick()

    
    private fun onClick() {
        // Items read like "05时" and "07分"; without their units they give "05:07".
        val hourText = binding.wheelviewHour.currentItem.toString().trim().removeSuffix("时")
        val minuteText = binding.wheelviewMinute.currentItem.toString().trim().removeSuffix("分")
        val timeText = hourText + ":" + minuteText

        // "05" parses to 5, but any leftover non-digit makes parseInt throw before the callback or
        // the dismiss runs.
        val hourInt = Integer.parseInt(hourText)
        val minuteInt = Integer.parseInt(minuteText)

        onConfirm?.invoke(timeText, hourInt, minuteInt)
        dialog.dismiss()
    }
}
