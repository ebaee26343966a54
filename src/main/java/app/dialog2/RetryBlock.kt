/*
 * Runs one attempt: it logs the shared attempt number, starts the block's flow and returns only
 * its first state.
 */
package app.dialog2

import ad.device.UiState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class RetryBlock<T>(
    private val attempt: Ref.IntRef,
    private val block: suspend () -> Flow<UiState<T>>
) {
    suspend operator fun invoke(): UiState<T> {
        AppLogger.info("CJAdSdk.Fix", "executeWithRetry ${attempt.element}")
        // An empty flow makes first throw NoSuchElementException.
        return block().first()
    }
}
