/*
 * A WheelView subclass that adds a list setter, a selected-position property and a selection
 * listener adapter.
 */
package app.picker

import android.content.Context
import android.util.AttributeSet
import app.wheelview.WheelView

/** A wheel of text items that reports each new selection. */
class PickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : WheelView(context, attrs) {

    fun interface OnSelectedListener {
        fun onSelected(position: Int, item: CharSequence)
    }

    fun setData(data: List<CharSequence>) = setWheelData(data)

    var selectedPosition: Int
        get() = currentPosition
        set(position) = setSelection(position)

    /**
     * Replaces any earlier value listener, and passing null installs one that ignores changes. The
     * item is looked up at the new position and passed on as text.
     */
    fun setOnSelectedListener(listener: OnSelectedListener?) {
        setOnValueChangedListener { _, _, position ->
            listener?.onSelected(position, items[position].toString())
        }
    }
}
