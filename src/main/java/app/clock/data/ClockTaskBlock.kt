/*
 * Wraps the clock-task API request as a suspend block built with a task type, reaching the API
 * through the view model's repository each time it is invoked.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.api.model.ClockListItem
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** Clocks in today's task of type [type]; [status] is the state asked for (1 clocked in). */
class ClockTaskBlock(private val holder: ClockViewModel, private val type: Int, private val status: Int, unused: Any?) : suspend () -> ApiResponse<ClockListItem> {
    override suspend fun invoke(): ApiResponse<ClockListItem> = holder.repository().api.clockTask(type)
}
