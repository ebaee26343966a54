package app.dialog

import android.view.View
import app.wheel.TranslucentDialog
import com.dalbenix.nhealthywalk.databinding.DialogBrisaTroTimeBinding

class BrisaTroTimeConfirmListener(
    private val binding: DialogBrisaTroTimeBinding,
    private val onConfirm: (timeText: String, hour: Int, minute: Int) -> Unit,
    private val dialog: TranslucentDialog,
) : (View) -> Unit {

    override fun invoke(view: View) = onClick()

    
    private fun onClick() {
        val hourText = binding.e.currentItem.toString().trim()
        val mText = binding.f.currentItem.toString().trim()
        // No zero padding is added: items 7 and 5 give "7:5".
        val timeText = hourText + ":" + mText

        // Both parses throw NumberFormatException on non-integer items, before onConfirm or
        // dismiss run.
        val hourInt = Integer.parseInt(hourText)
        val minuteInt = Integer.parseInt(mText)

        onConfirm(timeText, hourInt, minuteInt)
        dialog.dismiss()
    }
}
