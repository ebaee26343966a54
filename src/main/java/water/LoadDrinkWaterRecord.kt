/*
 * Reads the drink-water record from the fragment's view model, which reading the lazy value
 * creates, and passes userNum, status and time to the water view.
 */
package water

import response.Success

import com.dalbenix.nhealthywalk.ui.water.WaterFragment

suspend fun loadDrinkWaterRecord(fragment: WaterFragment) {
    val viewModel = fragment.clockViewModelLazy.value
    val result = viewModel.getDrinkWaterRecord()
    // Non-success results leave the view unchanged.
    if (result is Success) {
        with(result.data) {
            WaterFragment.updateWaterView(fragment, userNum, status, time)
        }
    }
}
