/*
 * Reloads the seven-day step summary each time the fragment reaches RESUMED. execute suspends
 * until the fragment's lifecycle is destroyed.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment

class HomeStepsCollector(
    private val fragment: HealthyWalkHomeFragment
) {
    suspend fun execute() {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            SevenDaysStepsCoroutine(fragment).execute()
        }
    }
}
