/*
 * Wraps the drink-water API request as a suspend block, reaching the API through the view model's
 * repository when invoked.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** Today's drink-water clock-in. */
class DrinkWaterBlock(private val holder: ClockViewModel, unused: Any?) : suspend () -> ApiResponse<DrinkWater> {
    override suspend fun invoke(): ApiResponse<DrinkWater> = holder.repository().api.drinkWater()
}
