/*
 * Holds fixed retry settings: four attempts, a 5-second first limit growing by 1 second, and an
 * error with code -100 as the fallback.
 */
package app.dialog2

import ad.device.BusinessException
import ad.device.ErrorState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class RetryPolicy {
    val maxRetries = 4
    val initialDelay: Duration = 5.seconds
    val delayStep: Duration = 1.seconds
    val fallback = ErrorState<Nothing>(BusinessException(-100, "Max retries reached"))
}
