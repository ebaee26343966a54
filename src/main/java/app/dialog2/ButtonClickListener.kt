/*
 * Handles both buttons of the suggestion sheet. Which constructor built it decides whether a click
 * only closes the sheet or first checks the text and then closes and runs the callback. Both paths
 * hide the keyboard before dismissing.
 */
package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.csks.healthysteps.R

/**
 * The buttons of the suggestion sheet. Built with the root view before the callback it closes the
 * sheet; built with the callback first it submits: a typed suggestion closes the sheet and runs
 * [callback], an empty one asks for text.
 */
class ButtonClickListener private constructor(
    private val dialog: Dialog,
    private val rootView: View,
    private val callback: CallbackWrapper,
    private val submit: Boolean,
) : View.OnClickListener {

    /**
     * The two constructors differ only in parameter order, and that order alone selects close or
     * submit.
     */
    constructor(dialog: Dialog, rootView: View, callback: CallbackWrapper) : this(dialog, rootView, callback, false)

    constructor(dialog: Dialog, callback: CallbackWrapper, rootView: View) : this(dialog, rootView, callback, true)

    override fun onClick(v: View) {
        // The root must contain R.id.et. The input is read on both buttons so the keyboard can be
        // hidden from its window token.
        val input = rootView.findViewById<EditText>(R.id.et)
        // isBlank treats text of only spaces as empty, and the sheet stays open.
        if (submit && input.text.toString().isBlank()) {
            Toast.makeText(rootView.context, "请输入您的建议", Toast.LENGTH_SHORT).show()
            return
        }
        // The keyboard is hidden before the dialog is dismissed.
        val imm = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
        dialog.dismiss()
        // The callback runs only after the sheet has been dismissed.
        if (submit) {
            callback()
        }
    }
}
