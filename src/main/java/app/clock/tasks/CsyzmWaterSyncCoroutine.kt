package app.clock.tasks

import app.api.Failure
import app.api.Success
import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.ui.clock.CsyzmWaterClockActivity

suspend fun syncCsyzmWater(activity: CsyzmWaterClockActivity) {
    // Reading viewModelLazy.value creates the view model on first use.
    val result = activity.viewModelLazy.value.fetchDrink()
    // Only Success updates the screen; its data must be DrinkWater or the cast throws.
    if (result is Success) {
        val data = result.data as DrinkWater
        CsyzmWaterClockActivity.updateDrink(activity, data.userNum, data.status, data.time)
    } else if (result is Failure) {
        // error, nothing shown
    }
}
