/*
 * Handles clicks on the breathing settings screen, one listener per row by its view type. Rows 1
 * and 2 open a number picker and row 3 opens a level dialog. The chosen value comes back through a
 * TrainSetCallback tagged with the same row number.
 */
package breathe

import android.os.Bundle
import android.view.View
import app.dialog.showTrainSelectNumDialog
import app.train.TrainSetCallback
import com.dalbenix.nhealthywalk.dialog.BreatheTrainLevelChangeDialog
import com.dalbenix.nhealthywalk.ui.breath.TrainSetActivity

/**
 * The settings screen's rows, by [viewType]: 0 back (saves and closes), 1 prepare seconds,
 * 2 breathing cycles, 3 level.
 */
class SetClickListener(
    private val activity: TrainSetActivity,
    private val viewType: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (viewType) {
            // The argument true tells the screen to close once the config is saved.
            0 -> activity.updateConfig(true)
            // The saved prepare seconds are kept as text. An empty or non-numeric value preselects
            // 1 in the picker.
            1 -> showTrainSelectNumDialog(
                activity,
                1,
                activity.setConfig.planTime.toIntOrNull() ?: 1,
                TrainSetCallback(activity, 1),
            )
            // The cycle count gets the same parse, with the same fallback of 1.
            2 -> showTrainSelectNumDialog(
                activity,
                2,
                activity.setConfig.forNum.toIntOrNull() ?: 1,
                TrainSetCallback(activity, 2),
            )
            else -> {
                // Every view type other than 0, 1 and 2 ends here and opens the level dialog.
                val dialog = BreatheTrainLevelChangeDialog()
                dialog.arguments = Bundle().apply {
                    // "size" is the number of levels to offer and "data" is the current level,
                    // which falls back to 1 when it does not parse.
                    putInt("size", TrainSetActivity.LEVELS.size)
                    putInt("data", activity.setConfig.level.toIntOrNull() ?: 1)
                }
                // Tag 3 makes the dialog's answer arrive at the screen as a level change.
                dialog.callback = TrainSetCallback(activity, 3)
                dialog.show(activity.supportFragmentManager, "level")
            }
        }
    }
}
