/*
 * Style values a picker fills before passing them to WheelView.setStyle, which applies only the
 * selected text size and colour.
 */
package app.wheelview

import android.graphics.Color

/** Text sizes (sp) and colours of a wheel's rows and its selection lines. */
class WheelStyle {
    var textSize: Int = 16
    var selectedTextSize: Int = 16
    var textColor: Int = Color.GRAY
    var selectedTextColor: Int = Color.BLACK
    var lineColor: Int = Color.LTGRAY
}
