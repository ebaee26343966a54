/*
 * Runs the add-drink-water request for a ClockViewModel through ApiCallHelper, pairing its request
 * block with its error-message block and log tag, and returns the helper's result untyped.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.AddDrinkWaterBlock
import app.clock.data.AddDrinkWaterErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callAddDrinkWater(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Drink blocks and the addDrinkWater tag; a fresh holder lookup is made on every call.
    return ApiCallHelper.call(
        holder.repository(),
        AddDrinkWaterBlock(holder, null),
        AddDrinkWaterErrorBlock(2, null),
        ClockCallTags.addDrinkWater
    )
}
