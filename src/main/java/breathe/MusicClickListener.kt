/*
 * Sends clicks on the music settings screen to that screen, picking the action by the tab value
 * each view's listener was built with.
 */
package breathe

import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.TrainMusicActivity

/**
 * The music screen's views, by [tabType]: 0 back; 1-4 the slot rows (background, cue, training
 * loop, end cue), which open that slot's sound list.
 */
class MusicClickListener(
    private val tabType: Int,
    private val activity: TrainMusicActivity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (tabType) {
            // Value 0 takes the same confirm path as the system back button.
            0 -> activity.handleConfirm()
            else -> activity.openSlot(tabType)
        }
    }
}
