/*
 * Routes each switch toggle to CsyzmWaterClockActivity.setRemind with the fixed numeric value,
 * label and key that belong to this listener's index.
 */
package app.clock.tasks

import android.widget.CompoundButton
import com.dalbenix.nhealthywalk.ui.clock.CsyzmWaterClockActivity

// Checkbox listener for 5 water clock switches
class CsyzmWaterCheckListener(
    val activity: CsyzmWaterClockActivity,
    val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only indexes 0 to 3 get their own branch; any other index, such as 4, 9 or -1, falls
        // through to the fifth reminder's arguments.
        when (index) {
            0 -> activity.setRemind(buttonView, isChecked, 7, "第一杯水", "WaterRemind1")
            1 -> activity.setRemind(buttonView, isChecked, 10, "第二杯水", "WaterRemind2")
            2 -> activity.setRemind(buttonView, isChecked, 12, "第三杯水", "WaterRemind3")
            3 -> activity.setRemind(buttonView, isChecked, 15, "第四杯水", "WaterRemind4")
            else -> activity.setRemind(buttonView, isChecked, 18, "第五杯水", "WaterRemind5")
        }
    }
}
