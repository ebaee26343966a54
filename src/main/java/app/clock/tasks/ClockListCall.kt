/*
 * Runs the clock-list request for a ClockViewModel through ApiCallHelper with its request block,
 * error-message block and tag, returning whatever the helper gives back.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.ClockListBlock
import app.clock.data.ClockListErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callClockList(viewModel: ClockViewModel): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // Same shape as callDrinkWater, differing only in the clock-list blocks and the clockList tag.
    return ApiCallHelper.call(
        holder.repository(),
        ClockListBlock(holder, null),
        ClockListErrorBlock(2, null),
        ClockCallTags.clockList
    )
}
