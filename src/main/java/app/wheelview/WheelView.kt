/*
 * Adapts NumberPicker to the wheel calls the app's pickers make. A list of items becomes
 * displayedValues over the range 0 to size - 1, and the picker's value is the selected index.
 * Every change of data or adapter rebuilds the range and labels through refresh. wheelSize and
 * skin are only stored.
 */
package app.wheelview

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.NumberPicker
import app.wheelview.adapter.TextWheelAdapter

/**
 * A scrolling wheel of text items on the platform's [NumberPicker]: data, selection and style as
 * the app's pickers set them.
 */
open class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NumberPicker(context, attrs) {

    private var wheelAdapter: TextWheelAdapter? = null

    protected var items: List<Any?> = emptyList()
        private set

    /** The number of rows the picker is asked to show. */
    var wheelSize: Int = 3
        private set

    var skin: WheelSkin = WheelSkin.None
        private set

    init {
        // With wrapping off, scrolling stops at the first and last item instead of cycling.
        wrapSelectorWheel = false
        // Blocks the inner edit text from taking focus, so tapping the wheel does not open the
        // keyboard.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    fun setWheelAdapter(adapter: TextWheelAdapter) {
        wheelAdapter = adapter
        // Relabels the current items with the new adapter.
        refresh()
    }

    fun setWheelData(data: List<*>) {
        // Copied, so later changes to the caller's list do not reach the wheel until setWheelData
        // runs again.
        items = data.toList()
        refresh()
    }

    fun setEntries(entries: List<*>) = setWheelData(entries)

    fun setWheelSize(size: Int) {
        wheelSize = size
    }

    fun setSkin(skin: WheelSkin) {
        this.skin = skin
    }

    /** Selects [position]; it is kept within the items. */
    fun setSelection(position: Int) {
        if (items.isNotEmpty()) {
            // With 5 items, -2 selects 0 and 9 selects 4; with no items the call does nothing.
            value = position.coerceIn(0, items.size - 1)
        }
    }

    fun setCurrentIndex(index: Int) = setSelection(index)

    /** The selected row's colour and size (text colour and size need API 29). */
    fun setStyle(style: WheelStyle) {
        // Below API 29 the whole style is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(style.selectedTextColor)
            setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize.toFloat(), resources.displayMetrics
            ))
        }
    }

    val currentPosition: Int get() = value

    /**
     * null when there are no items, since value 0 then has no entry.
     */
    val currentItem: Any? get() = items.getOrNull(value)

    private fun refresh() {
        // Cleared before the range changes, so old labels are never paired with the new range.
        displayedValues = null
        minValue = 0
        // An empty list still gives the range 0 to 0 with no labels, so the wheel shows the plain
        // number 0.
        maxValue = (items.size - 1).coerceAtLeast(0)
        if (items.isNotEmpty()) {
            // Uses the adapter's text if an adapter is set, else toString; without an adapter a
            // null item shows as "null", with one as an empty label.
            displayedValues = items.map { wheelAdapter?.getText(it) ?: it.toString() }.toTypedArray()
        }
    }
}
