/*
 * Suspend step that hands a successful check-in to the fragment's showCheckedIn.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.ui.main.HealthCheckInFragment

/** After a successful check-in, shows the page as checked in for today. */
class CheckInSuccessCoroutine(private val fragment: HealthCheckInFragment) {
    suspend fun execute() = fragment.showCheckedIn()
}
