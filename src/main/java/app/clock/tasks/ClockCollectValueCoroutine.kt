package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockValueBlock
import app.clock.data.ClockValueErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockValue(viewModel: ClockViewModel, value: Int): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // value goes unvalidated into ClockValueBlock, placed ahead of the holder, unlike the other
    // blocks' argument order.
    return ApiCallHelper.call(
        holder.repository(),
        ClockValueBlock(value, holder, null),
        ClockValueErrorBlock(2, null),
        ClockCallbacks.clockValue
    )
}
