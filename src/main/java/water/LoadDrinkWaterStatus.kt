/*
 * Asks the fragment's view model for the drink-water status; on Success it refreshes the water
 * view with userNum, status and time.
 */
package water

import response.Success

import com.dalbenix.nhealthywalk.ui.water.WaterFragment

suspend fun loadDrinkWaterStatus(fragment: WaterFragment) {
    val viewModel = fragment.clockViewModelLazy.value
    val result = viewModel.getDrinkWaterStatus()
    if (result is Success) {
        with(result.data) {
            WaterFragment.updateWaterView(fragment, userNum, status, time)
        }
    }
}
