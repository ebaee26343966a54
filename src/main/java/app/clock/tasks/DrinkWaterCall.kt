/*
 * Runs the drink-water request for a ClockViewModel through ApiCallHelper with its request block,
 * its error-message block and the drinkWater log tag.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.DrinkWaterBlock
import app.clock.data.DrinkWaterErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callDrinkWater(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // The result is returned as Any?, so the caller decides how to read it.
    return ApiCallHelper.call(
        holder.repository(),
        DrinkWaterBlock(holder, null),
        DrinkWaterErrorBlock(2, null),
        ClockCallTags.drinkWater
    )
}
