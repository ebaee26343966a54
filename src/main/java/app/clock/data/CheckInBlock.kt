/*
 * Wraps the check-in API request as a suspend block; its result type is left as Any?.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** The daily health check-in. */
class CheckInBlock(private val holder: ClockViewModel, unused: Any?) : suspend () -> ApiResponse<Any?> {
    override suspend fun invoke(): ApiResponse<Any?> = holder.repository().api.checkIn()
}
