/*
 * Runs the sport-clock request for a ClockViewModel through ApiCallHelper, pairing the request
 * block with its error-message block and tag, and returns the result untyped.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.SportClockBlock
import app.clock.data.SportClockErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callSportClock(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Status query through the shared repository holder; the error block always receives 2 and
    // null.
    return ApiCallHelper.call(
        holder.repository(),
        SportClockBlock(holder, null),
        SportClockErrorBlock(2, null),
        ClockCallTags.sportClock
    )
}
