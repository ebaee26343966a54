/*
 * Wraps the training config load in a block of type suspend (CoroutineScope) -> Unit, so it can be
 * launched directly. invoke ignores the scope and calls collect, which suspends until the activity
 * is destroyed. Each time the activity reaches RESUMED, collect runs a fresh TrainingConfigLoader
 * and cancels it when the activity falls below that state.
 */
package breathe

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import kotlinx.coroutines.CoroutineScope

class TrainingConfigCollector(
    private val activity: TrainingActivity,
    private val clearExisting: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = collect()

    /**
     * Loads the training config each time the activity is resumed.
     */
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            TrainingConfigLoader(activity, clearExisting).load()
        }
    }
}
