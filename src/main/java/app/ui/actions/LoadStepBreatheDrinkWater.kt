/*
 * Fetches the drink-water status through the fragment's clock view model.
 */
package app.ui.actions

import a6.Failure
import a6.Success
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment

suspend fun loadStepBreatheDrinkWater(fragment: StepBreatheFragment) {
    // Neither branch changes fragment state, so this fetch leaves the screen as it is.
    val waterResult = fragment.clockViewModel.value.getDrinkWater()
    when (waterResult) {
        is Success -> {
            // The status is read as the branch's value and then dropped.
            waterResult.data.status
        }

        is Failure -> {
        }
    }
}
