/*
 * Wraps a suspend call in a cold flow that tries it up to maxRetries times. Each failed try is
 * logged and raises the next timeout by delayStep, and with maxRetries 0 or less nothing runs and
 * nothing is emitted.
 */
package utils

import app.dialog2.AppLogger
import app.dialog2.RetryPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Emits [block]'s value, trying up to [RetryPolicy.maxRetries] times with the policy's growing
 * timeouts; emits nothing when every try times out or fails.
 */
fun <T> retryFlow(policy: RetryPolicy, block: suspend () -> T): Flow<T> = flow {
    var timeout = policy.initialDelay
    for (attempt in 1..policy.maxRetries) {
        val result = try {
            // withTimeoutOrNull gives null on timeout, and the loop counts that as a failed try
            // rather than an error. For example, with initialDelay 1000 and delayStep 500 the
            // tries get timeouts of 1000, 1500 and 2000.
            withTimeoutOrNull(timeout) { Result.success(block()) }
        } catch (e: Exception) {
            Result.failure(e)
        }
        if (result != null && result.isSuccess) {
            emit(result.getOrThrow())
            return@flow
        }
        AppLogger.info("CJAdSdk.Fix", "retryFlow attempt $attempt failed: ${result?.exceptionOrNull() ?: "timeout"}")
        timeout += policy.delayStep
    }
}
