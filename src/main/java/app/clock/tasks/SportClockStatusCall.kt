/*
 * Runs the sport-clock-status request for one sport type through ApiCallHelper, pairing the status
 * block with its error-message block and tag, and returns the helper's result as Any?.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.SportClockStatusBlock
import app.clock.data.SportClockStatusErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callSportClockStatus(viewModel: ClockViewModel, type: Int): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // type goes unvalidated into SportClockStatusBlock, placed ahead of the holder, unlike the other
    // blocks' argument order.
    return ApiCallHelper.call(
        holder.repository(),
        SportClockStatusBlock(type, holder, null),
        SportClockStatusErrorBlock(2, null),
        ClockCallTags.sportClockStatus
    )
}
