/*
 * Forwards each toggle of a reminder switch to WaterRemindActivity.setRemind, picking the numeric
 * value, label and key from the listener's index alone.
 */
package app.clock.tasks

import android.widget.CompoundButton
import com.dalbenix.nhealthywalk.ui.clock.WaterRemindActivity

// Checkbox listener for 5 water clock switches
class WaterRemindCheckListener(
    val activity: WaterRemindActivity,
    val index: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Indexes 0 to 3 each have their own branch; every other index, such as 4, 7 or -1, reuses
        // the fifth reminder's arguments.
        when (index) {
            0 -> activity.setRemind(buttonView, isChecked, 7, "第一杯水", "WaterRemind1")
            1 -> activity.setRemind(buttonView, isChecked, 10, "第二杯水", "WaterRemind2")
            2 -> activity.setRemind(buttonView, isChecked, 12, "第三杯水", "WaterRemind3")
            3 -> activity.setRemind(buttonView, isChecked, 15, "第四杯水", "WaterRemind4")
            else -> activity.setRemind(buttonView, isChecked, 18, "第五杯水", "WaterRemind5")
        }
    }
}
