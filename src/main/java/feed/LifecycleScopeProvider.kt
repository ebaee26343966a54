/*
 * Supplies the process-wide lifecycle coroutine scope as a function, so it can back a lazy
 * delegate.
 */
package feed

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

internal object LifecycleScopeProvider : () -> LifecycleCoroutineScope {
    override fun invoke(): LifecycleCoroutineScope =
        ProcessLifecycleOwner.get().lifecycleScope
}
