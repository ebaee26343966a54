/*
 * Koin definition function that builds a SignatureInterceptor bound to the resolving scope and
 * ignores its parameters.
 */
package app.module

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SignatureInterceptorFactory : Function2<Scope, ParametersHolder, SignatureInterceptor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SignatureInterceptor {
        return SignatureInterceptor(scope)
    }
}
