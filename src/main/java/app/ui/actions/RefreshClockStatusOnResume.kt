/*
 * Keeps StepBreatheFragment's clock status refreshed while the fragment is resumed.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment

/**
 * repeatOnLifecycle suspends until the fragment's lifecycle is destroyed, so callers must launch
 * this in its own coroutine.
 */
suspend fun refreshClockStatusOnResume(fragment: StepBreatheFragment) {
    // The clock status is fetched again on every resume, and each run is cancelled when the
    // fragment drops below RESUMED.
    fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadStepBreatheClockStatus(fragment)
    }
}
