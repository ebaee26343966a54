/*
 * Turns a click on the training settings screen into the music-choice screen, passing along the
 * screen's tab and breathing config as extras.
 */
package action

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.ui.breath.TrainMusicActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainSetActivity

/**
 * Buttons of the settings screen, by [kind]: 7 opens the music choice with the screen's category
 * and its current config ([breatheConfig] until the screen has reloaded one).
 */
class TrainSetClickListener(
    private val kind: Int,
    private val activity: TrainSetActivity,
    private val breatheConfig: BreatheConfigData?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any kind other than 7 falls through, so the click is ignored.
        when (kind) {
            7 -> {
                // The activity's own config takes precedence over the one given at construction.
                // When neither is set, the click does nothing, so the music screen never opens
                // without a config.
                val config = activity.breatheConfigData ?: breatheConfig ?: return
                val intent = Intent(activity, TrainMusicActivity::class.java)
                intent.putExtra("TranTabEnum", activity.trainTab)
                intent.putExtra("breathe_configData", config)
                activity.startActivity(intent)
            }
        }
    }
}
