package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockDrinkBlock
import app.clock.data.ClockDrinkErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockFive(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Drink blocks and the clockDrink callback; a fresh holder lookup is made on every call.
    return ApiCallHelper.call(
        holder.repository(),
        ClockDrinkBlock(holder, null),
        ClockDrinkErrorBlock(2, null),
        ClockCallbacks.clockDrink
    )
}
