/*
 * Koin definition that resolves to the process-wide lifecycle coroutine scope, ignoring the scope
 * and parameters it is given.
 */
package app.module

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object LifecycleScopeFactory : (Scope, ParametersHolder) -> LifecycleCoroutineScope {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LifecycleCoroutineScope {
        return ProcessLifecycleOwner.get().lifecycleScope
    }
}
