package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallbacks
import app.clock.data.ClockPresetBlock
import app.clock.data.ClockPresetErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun collectClockThree(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Uses the preset blocks and the clockPreset callback; the result comes back as Any?.
    return ApiCallHelper.call(
        holder.repository(),
        ClockPresetBlock(holder, null),
        ClockPresetErrorBlock(2, null),
        ClockCallbacks.clockPreset
    )
}
