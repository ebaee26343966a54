/*
 * Runs the clock-task request for one task type through ApiCallHelper; the repository passed first
 * and the request block both come from the same holder looked up from viewModel.
 */
package app.clock.tasks

import app.api.ApiCallHelper
import app.clock.data.ClockCallTags
import app.clock.data.ClockTaskBlock
import app.clock.data.ClockTaskErrorBlock
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

suspend fun callClockTask(viewModel: ClockViewModel, type: Int, status: Int): Any? {
    val holder = ClockViewModel.repositoryHolder(viewModel)
    // type and status pass straight into ClockTaskBlock; nothing here checks their range
    // or values.
    return ApiCallHelper.call(
        holder.repository(),
        ClockTaskBlock(holder, type, status, null),
        ClockTaskErrorBlock(2, null),
        ClockCallTags.clockTask
    )
}
