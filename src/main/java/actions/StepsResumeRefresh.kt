/*
 * A suspend block that redraws the step figures on each resume; repeatOnLifecycle keeps it running
 * until the fragment is destroyed.
 */
package actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes MainFragment's figures each time it is resumed, so a target or a count changed on
 * another screen shows on return.
 */
class StepsResumeRefresh(private val fragment: MainFragment, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // The argument 0 matches the call MainClickAction makes after a target change.
            fragment.updateSteps(0)
        }
    }
}
