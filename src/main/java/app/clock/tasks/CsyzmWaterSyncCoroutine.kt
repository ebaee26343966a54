package app.clock.tasks

import app.api.Failure
import app.api.Success
import com.dalbenix.nhealthywalk.ui.clock.CsyzmWaterClockActivity

suspend fun syncCsyzmWater(activity: CsyzmWaterClockActivity) {
    // Reading viewModelLazy.value creates the view model on first use.
    val result = activity.viewModelLazy.value.fetchDrink()
    // Only Success updates the screen, with the DrinkWater it holds.
    if (result is Success) {
        val data = result.data
        CsyzmWaterClockActivity.updateDrink(activity, data.userNum, data.status, data.time)
    } else if (result is Failure) {
        // error, nothing shown
    }
}
