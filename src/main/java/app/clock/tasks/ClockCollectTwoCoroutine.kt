package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockListBlock
import app.clock.data.ClockListErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callClockList(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Same shape as callDrinkWater, differing only in the save blocks and the saveClock callback.
    return ApiCallHelper.call(
        holder.repository(),
        ClockListBlock(holder, null),
        ClockListErrorBlock(2, null),
        ClockCallbacks.saveClock
    )
}
