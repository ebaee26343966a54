/*
 * Task id 7 of StepUploadTask; the result of uploadSport is not read here.
 */
package app.ui.actions

import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.main.XnxzmHomeFragment

/** Sends today's step count from XnxzmHomeFragment; the answer is not shown. */
class XnxzmHomeSportUploader(private val fragment: XnxzmHomeFragment) {
    suspend fun run() {
        // 0 when the stored count belongs to another day, so an earlier day's count is never sent.
        val steps = AppUtils.getTodayStepNumber()
        fragment.viewModel.uploadSport("0", "3", steps.toString(), "0", "0")
    }
}
