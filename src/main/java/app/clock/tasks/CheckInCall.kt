package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.CheckInBlock
import app.clock.data.CheckInErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callCheckIn(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Uses the preset blocks and the clockPreset callback; the result comes back as Any?.
    return ApiCallHelper.call(
        holder.repository(),
        CheckInBlock(holder, null),
        CheckInErrorBlock(2, null),
        ClockCallbacks.clockPreset
    )
}
