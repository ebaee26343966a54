/*
 * One listener class serves the dialog's cancel and confirm buttons, chosen by kind, and any kind
 * other than 0 behaves as confirm.
 */
package q6

import android.view.View
import com.dalbenix.nhealthywalk.dialog.AddPlanTypeDialog

/**
 * The buttons of [AddPlanTypeDialog]: kind 0 cancels; kind 1 hands the typed name to the dialog's
 * callback and closes it, or asks for a name when the field is blank.
 */
class DialogClickListener(private val dialog: AddPlanTypeDialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> dialog.dismiss()
            else -> {
                // Because of the trim, a name made only of spaces counts as blank and leaves the
                // dialog open.
                val name = dialog.binding.etInput.text.toString().trim()
                if (name.isEmpty()) {
                    com.bumptech.glide.UiHelpers.toast(dialog, "请输入类型名称")
                } else {
                    // The callback receives the trimmed name before dismiss runs.
                    dialog.callback(name)
                    dialog.dismiss()
                }
            }
        }
    }
}
