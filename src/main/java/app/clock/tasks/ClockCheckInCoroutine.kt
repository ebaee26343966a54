/*
 * Two thin wrappers that let a ClockViewModel's check-in and clock-list calls be started through a
 * single execute() method.
 */
package app.clock.tasks

import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel

/** The daily health check-in through [viewModel]. */
class ClockCheckInCoroutine(private val viewModel: ClockViewModel) {
    suspend fun execute() = viewModel.checkIn()
}

/** The streaks of the clock-in task types through [viewModel]. */
class ClockListCoroutine(private val viewModel: ClockViewModel) {
    suspend fun execute() = viewModel.clockList()
}
