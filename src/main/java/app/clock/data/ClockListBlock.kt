/*
 * Wraps the clock-list API request as a suspend block, reaching the API through the view model's
 * repository each time it is invoked.
 */
package app.clock.data

import com.dalbenix.nhealthywalk.api.model.ClockListBean
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.pelsavel.android.me.network.ApiResponse

/** The streak of each clock-in task type. */
class ClockListBlock(private val holder: ClockViewModel, unused: Any?) : suspend () -> ApiResponse<ClockListBean> {
    override suspend fun invoke(): ApiResponse<ClockListBean> = holder.repository().api.clockList()
}
