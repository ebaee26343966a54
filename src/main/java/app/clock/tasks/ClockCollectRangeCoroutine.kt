package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockRangeBlock
import app.clock.data.ClockRangeErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockRange(viewModel: ClockViewModel, startIndex: Int, endIndex: Int): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // startIndex and endIndex pass straight into ClockRangeBlock; nothing here checks their order
    // or bounds.
    return ApiCallHelper.call(
        holder.repository(),
        ClockRangeBlock(holder, startIndex, endIndex, null),
        ClockRangeErrorBlock(2, null),
        ClockCallbacks.clockRange
    )
}
