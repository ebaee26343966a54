/*
 * Runs the check-in request for a ClockViewModel through ApiCallHelper, handing over the
 * repository, the request block, the error-message block and the call's log tag.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.CheckInBlock
import app.clock.data.CheckInErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callCheckIn(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Uses the check-in blocks and the checkIn tag; the result comes back as Any?.
    return ApiCallHelper.call(
        holder.repository(),
        CheckInBlock(holder, null),
        CheckInErrorBlock(2, null),
        ClockCallTags.checkIn
    )
}
