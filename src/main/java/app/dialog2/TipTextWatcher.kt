/*
 * Shows a live character count in a label, refreshed after every edit; the other two callbacks do
 * nothing.
 */
package app.dialog2

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Shows how many characters of the suggestion are typed, e.g. "12/200". */
class TipTextWatcher(private val tipView: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as 0, so the label reads "0/200". Longer text is not clamped, so
        // 250 characters show "250/200".
        tipView.text = "${s?.length ?: 0}/$MAX_LENGTH"
    }

    companion object {
        const val MAX_LENGTH = 200
    }
}
