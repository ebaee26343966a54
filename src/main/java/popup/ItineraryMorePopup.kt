/*
 * Builds the popup from its layout, wires both menu rows, and works out where it should appear
 * before it is shown, so the caller reads location to place it. Picking a row dismisses the popup
 * first and then reports the option.
 */
package popup

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.common.setClickListenerWithDelay
import com.csks.healthysteps.R

/**
 * The "more" menu of an itinerary row, shown at [location], just below [anchor]'s right edge.
 * Edit passes 0 to [onSelected], delete passes 1.
 */
class ItineraryMorePopup(@get:JvmName("anchorView") val anchor: View, private val onSelected: (Any?) -> Unit) :
    PopupWindow(
        LayoutInflater.from(anchor.context).inflate(R.layout.popup_itinerary_more, null),
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        true
    ) {

    val location: Point

    init {
        isOutsideTouchable = true
        setClickListenerWithDelay(200L, contentView.findViewById(R.id.tv_edit)) { select(0) }
        setClickListenerWithDelay(200L, contentView.findViewById(R.id.tv_delete)) { select(1) }
        // Measuring with unspecified specs gives the popup's own width before any layout pass, and
        // the right-alignment below needs that width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val onScreen = IntArray(2)
        anchor.getLocationOnScreen(onScreen)
        // For example, an anchor at x 100 with width 300 and a popup 120 wide gives x = 100 + 300
        // - 120 = 280, and y is the anchor's bottom. The anchor must already be laid out, or its
        // width and height read 0.
        location = Point(onScreen[0] + anchor.width - contentView.measuredWidth, onScreen[1] + anchor.height)
    }

    private fun select(option: Int) {
        dismiss()
        onSelected(option)
    }
}
