/*
 * Fetches drink-water data from the fragment's clock view model and, on success, passes user
 * number, status and time to the fragment; failures are ignored.
 */
package app.ui.actions

import apiresult.Failure
import apiresult.Success
import com.dalbenix.nhealthywalk.ui.main.DailyLifeFragment

class DrinkWaterLoader(val fragment: DailyLifeFragment) {
  @Suppress("UNCHECKED_CAST")
  suspend fun load() {
    val result = fragment.clockViewModel.value.getDrinkWater()
    when (result) {
      is Success -> {
        val data = result.data
        fragment.updateDrinkWater(data.getUserNum(), data.getStatus(), data.getTime())
      }
      is Failure -> { }
    }
  }
}
