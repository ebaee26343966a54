/*
 * A suspend block that retries step counting on every resume until the step service is bound; the
 * scope argument is not read.
 */
package actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.dialog.SceneUtils
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Starts step counting when MainFragment is resumed with the step permission granted (for example
 * after granting it on the settings page) and the step service is not bound yet.
 */
class StepPermissionResumeCheck(private val fragment: MainFragment, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle suspends until the fragment is destroyed. It reruns the block each
        // time the fragment reaches RESUMED and cancels it when the fragment drops below.
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (!fragment.bound && SceneUtils.isSceneReady()) {
                fragment.checkPermission()
            }
        }
    }
}
