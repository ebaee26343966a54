/*
 * A text label that shows a placement id, centred, white on the tip background colour.
 */
package app.market

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.csks.healthysteps.R

/** The floating label of a bid ad: shows its placement id [pid]. */
class RewardFloatView(context: Context, val pid: String) : AppCompatTextView(context) {
    init {
        text = pid
        gravity = Gravity.CENTER
        setTextColor(context.getColor(R.color.a_white))
        setBackgroundColor(context.getColor(R.color.a_tip_background))
        // 8 dp converted to pixels. At density 2.0 this gives 16 px left and right, and 8 px top
        // and bottom.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
    }
}
