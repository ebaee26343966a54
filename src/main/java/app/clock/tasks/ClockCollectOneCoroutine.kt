package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.LoadClockDataBlock
import app.clock.data.LoadClockErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockOne(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // The result is returned as Any?, so the caller decides how to read it.
    return ApiCallHelper.call(
        holder.repository(),
        LoadClockDataBlock(holder, null),
        LoadClockErrorBlock(2, null),
        ClockCallbacks.loadClock
    )
}
