package breathe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.breath.BreatheFragment

class BreatheFragmentCollector(private val fragment: BreatheFragment) {

    /**
     * Reloads the breathe home statistics each time the fragment is resumed.
     */
    suspend fun collect() {
        // Suspends until the fragment is destroyed. The update restarts on each resume and is
        // cancelled on pause.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            BreatheHomeUpdater(fragment).update()
        }
    }
}
