/*
 * Fetches the sport clock with argument 0 and stores in clockStatus whether it is on.
 */
package app.ui.actions

import a6.Failure
import a6.Success
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment

suspend fun loadStepBreatheClockStatus(fragment: StepBreatheFragment) {
    // Suspends until getSportClock returns, so clockStatus is set only after the fetch.
    val clockResult = fragment.clockViewModel.value.getSportClock(0)
    when (clockResult) {
        is Success -> {
            // The status is true only when it equals 1; on failure the previous value is kept.
            fragment.clockStatus = clockResult.data.getStatus() == 1
        }

        is Failure -> {
        }
    }
}
