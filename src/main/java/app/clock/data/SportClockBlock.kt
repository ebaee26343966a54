/*
 * Wraps the sport-clock API request as a suspend block; the type it sends is fixed, so callers
 * cannot pick another.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.api.model.SportClockBean
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** Clocks in today's sport (type 0). */
class SportClockBlock(private val holder: ClockViewModel, unused: Any?) : suspend () -> ApiResponse<SportClockBean> {
    override suspend fun invoke(): ApiResponse<SportClockBean> = holder.repository().api.sportClock(0)
}
