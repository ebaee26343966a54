/*
 * Handles a system back press on the music screen by calling the screen's own confirm step, with
 * no extra handling of its own.
 */
package breathe

import androidx.activity.OnBackPressedCallback
import com.dalbenix.nhealthywalk.ui.breath.TrainMusicActivity

/** System back on the music screen: the same as its confirm (see TrainMusicActivity.handleConfirm). */
class BackPressCallback(private val activity: TrainMusicActivity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        // The callback argument is not used, so the callback is never disabled here and every back
        // press reaches the confirm step.
        activity.handleConfirm()
    }
}
