package water

import response.Success

import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.ui.water.WaterFragment

suspend fun loadDrinkWaterRecord(fragment: WaterFragment) {
    val viewModel = fragment.clockViewModelLazy.value
    val result = viewModel.getDrinkWaterRecord()
    // Non-success results leave the view unchanged; a payload that is not DrinkWater throws.
    if (result is Success) {
        with(result.data as DrinkWater) {
            WaterFragment.updateWaterView(fragment, userNum, status, time)
        }
    }
}
