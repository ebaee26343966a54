package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.SaveClockDataBlock
import app.clock.data.SaveClockErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockTwo(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Same shape as collectClockOne, differing only in the save blocks and the saveClock callback.
    return ApiCallHelper.call(
        holder.repository(),
        SaveClockDataBlock(holder, null),
        SaveClockErrorBlock(2, null),
        ClockCallbacks.saveClock
    )
}
