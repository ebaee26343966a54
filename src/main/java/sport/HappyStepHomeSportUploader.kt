/*
 * Reads the fragment's lazy view model, which must be a SportViewModel or the cast throws, then
 * uploads today's steps with the same fixed arguments as the HW home uploader.
 */
package sport

import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/** Uploads today's step count (run every 10 minutes); the result is not shown. */
class HappyStepHomeSportUploader(private val fragment: HappyStepHomeFragment) {
    suspend fun run() {
        val viewModel = fragment.lazyViewModel.value as SportViewModel
        viewModel.uploadSport("0", "3", AppUtils.getTodayStepNumber().toString(), "0", "0")
    }
}
