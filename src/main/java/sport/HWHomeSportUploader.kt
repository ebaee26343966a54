/*
 * Sends today's step count as the third argument of the fragment's uploadSport, with the other
 * four arguments fixed.
 */
package sport

import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.sport.HWHomeFragment

/** Uploads today's step count (run every 10 minutes); the result is not shown. */
class HWHomeSportUploader(private val fragment: HWHomeFragment) {
    suspend fun run() {
        fragment.sportViewModel.uploadSport("0", "3", AppUtils.getTodayStepNumber().toString(), "0", "0")
    }
}
