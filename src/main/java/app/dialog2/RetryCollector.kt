/*
 * Retries a block that produces a flow of UI states. It stops at the first success or at an error
 * with code 201, and after the last failed attempt it emits the policy's fallback instead. Each
 * attempt gets a time limit that grows by delayStep.
 */
package app.dialog2

import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.UiState
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withTimeoutOrNull

class RetryCollector<T>(
    private val policy: RetryPolicy,
    private val block: suspend () -> Flow<UiState<T>>
) {
    suspend fun collect(collector: FlowCollector<UiState<T>>) {
        // The counter starts at 1 and is shared with RetryBlock, which logs it on each attempt.
        val attempt = Ref.IntRef().apply { element = 1 }
        // delayTime is the time limit for each attempt, not a pause. Retries start at once, and
        // with the default policy the limits are 5s, 6s, 7s and 8s.
        var delayTime = policy.initialDelay

        // Each pass either returns or increments attempt, so with four passes the fourth failure
        // reaches the fallback.
        repeat(policy.maxRetries) {
            try {
                // A null result means the attempt timed out.
                val result = withTimeoutOrNull(delayTime) { RetryBlock(attempt, block).invoke() }
                // A state that is neither success nor error falls through and counts as a failed
                // attempt.
                when (result) {
                    is SuccessState -> {
                        collector.emit(result)
                        return
                    }

                    is ErrorState -> {
                        AppLogger.info("CJAdSdk.Fix", "executeWithRetry Result.Error: ${result.error} ")
                        // Code 201 is treated as final and emitted without a retry.
                        if (result.error.errorCode == 201) {
                            AppLogger.info("CJAdSdk.Fix", "errorCode 201 don't executeWithRetry")
                            collector.emit(result)
                            return
                        }
                    }

                    else -> Unit
                }
                AppLogger.info("CJAdSdk.Fix", "executeWithRetry Error: $result , null is timeout")
                if (attempt.element < policy.maxRetries) {
                    attempt.element++
                    delayTime += policy.delayStep
                    // Leaving the pass here skips the increment below, so the counter advances
                    // only once per failed result.
                    return@repeat
                }
                collector.emit(policy.fallback)
                return
            } catch (e: CancellationException) {
                // A cancelled collector stops here: no more attempts and no fallback.
                throw e
            } catch (e: Exception) {
                // Any other exception, whether from the block or from an empty flow, counts as a
                // failed attempt.
                e.printStackTrace()
                AppLogger.info("CJAdSdk.Fix", "executeWithRetry catch Exception: ${e.message} ")
            }

            // This is reached only after a caught exception.
            if (attempt.element < policy.maxRetries) {
                attempt.element++
                delayTime += policy.delayStep
            } else {
                collector.emit(policy.fallback)
                return
            }
        }
    }
}
