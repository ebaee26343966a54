/*
 * Writes each picker selection into a shared Ref.
 */
package app.picker

import kotlin.jvm.internal.Ref

/** Keeps the number shown by the selected item in [selected]. */
class OptionSelectedListener(private val selected: Ref.IntRef) : PickerView.OnSelectedListener {
    override fun onSelected(position: Int, item: CharSequence) {
        // An item that is not a number falls back to its one-based position; for example, "abc" at
        // position 2 stores 3.
        selected.element = item.toString().toIntOrNull() ?: (position + 1)
    }
}
