/*
 * Runs sportsPlanResumeBlock each time the activity reaches RESUMED and cancels it when the
 * activity drops below that state; invoke suspends until the activity is destroyed.
 */
package plan.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import kotlinx.coroutines.CoroutineScope

class SportsPlanResumeCollector(private val activity: SportsPlanActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            sportsPlanResumeBlock(activity)
        }
    }
}
