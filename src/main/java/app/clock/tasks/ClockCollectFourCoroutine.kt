package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockStatusBlock
import app.clock.data.ClockStatusErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockFour(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Status query through the shared repository holder; the error block always receives 2 and
    // null.
    return ApiCallHelper.call(
        holder.repository(),
        ClockStatusBlock(holder, null),
        ClockStatusErrorBlock(2, null),
        ClockCallbacks.clockStatus
    )
}
