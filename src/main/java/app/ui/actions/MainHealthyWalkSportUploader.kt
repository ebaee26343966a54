/*
 * Uploads today's step count through MainHealthyWalkFragment's sport view model.
 */
package app.ui.actions

import app.result.Success
import app.result.Failure
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkFragment

class MainHealthyWalkSportUploader(
    private val fragment: MainHealthyWalkFragment
) {
    suspend fun execute() {
        // The count is read just before the upload and sent as a decimal string.
        val stepCount = AppUtils.getTodayStepNumber()
        // The upload result is discarded; neither outcome changes the screen.
        when (fragment.sportViewModel.uploadSport("0", "3", stepCount.toString(), "0", "0")) {
            is Success<*> -> {}
            is Failure<*> -> {}
        }
    }
}
