/*
 * Reloads motion tags each time the fragment reaches RESUMED, and cancels the load when it falls
 * below that state.
 */
package app.tool.handlers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment

internal suspend fun ToolFragment.collectWhileResumed() {
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        loadMotionTags(this@collectWhileResumed)
    }
}
