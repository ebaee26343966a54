/*
 * Runs a check-in request off the main thread and reports the outcome with a toast. On success it
 * also starts the follow-up success handling; on failure it shows the returned error message, or a
 * fallback text when there is none.
 */
package app.ui.actions

import app.result.Failure
import app.result.Success
import app.clock.tasks.ClockCheckInCoroutine
import com.dalbenix.nhealthywalk.ui.main.HealthCheckInFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckInCoroutine(
    private val fragment: HealthCheckInFragment
) {
    suspend fun execute() {
        val viewModel = fragment.clockViewModel
        // Only the request runs on the IO dispatcher. withContext switches back to the caller's
        // context, so the launch and the toasts below run there.
        when (val result = withContext(Dispatchers.IO) { ClockCheckInCoroutine(viewModel).execute() }) {
            is Success<*> -> {
                fragment.lifecycleScope.launch { CheckInSuccessCoroutine(fragment).execute() }
                com.bumptech.glide.UiHelpers.toast(fragment, "打卡成功")
            }

            is Failure<*> -> {
                val desc = result.error.msg
                if (!desc.isNullOrEmpty()) {
                    com.bumptech.glide.UiHelpers.toast(fragment, desc)
                } else {
                    com.bumptech.glide.UiHelpers.toast(fragment, "打卡失败，请重试")
                }
            }
        }
    }
}
