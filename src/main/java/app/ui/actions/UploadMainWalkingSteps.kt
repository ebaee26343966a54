/*
 * Sends today's step count from MainHealthyWalkingFragment through its stepViewModel;
 * StepUploadTask launches it for task id 5.
 */
package app.ui.actions

import a6.Failure
import a6.Success
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment

suspend fun uploadMainWalkingSteps(fragment: MainHealthyWalkingFragment) {
    // 0 when the stored count belongs to another day, so an earlier day's count is never sent.
    val todayStepNumber = AppUtils.getTodayStepNumber()
    val viewModel = fragment.stepViewModel.value
    // Today's step count is sent as the third argument; neither result branch acts on the outcome.
    val result = viewModel.uploadSport("0", "3", todayStepNumber.toString(), "0", "0")
    when (result) {
        is Success -> {
        }

        is Failure -> {
        }
    }
}
