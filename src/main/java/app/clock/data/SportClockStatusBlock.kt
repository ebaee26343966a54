/*
 * Wraps the sport-clock-status API request as a suspend block; type is forwarded unchanged to the
 * API on every invoke, with no range check.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.api.model.SportClockBean
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** Whether today's sport of type [type] is clocked in. */
class SportClockStatusBlock(private val type: Int, private val holder: ClockViewModel, unused: Any?) : suspend () -> ApiResponse<SportClockBean> {
    override suspend fun invoke(): ApiResponse<SportClockBean> = holder.repository().api.sportClockStatus(type)
}
