/*
 * Wraps server calls in one Result type. execute and call both run a block through safeApiCall on
 * a chosen dispatcher and convert its UiState with toResult. execute then reports to onSuccess or
 * onError, while call routes any failure through withMessage, which logs it and lets onError
 * replace its message. The callAny variant accepts a block that returns anything and catches that
 * block's throwables itself. RequestHelper is a thin front over execute.
 */
package app.api

import ad.device.BusinessException
import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.UiState
import ad.device.safeApiCall
import ad.device.toErrorResult
import app.dialog2.AppLogger
import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result
import result.Result.Failure
import result.Result.Success
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * Runs one server call and turns its answer into a [Result]: the answer's data on success (code 0
 * or 200), else a [Failure] with the server's code and message, -100 for a failed call and 403
 * with its own message (see safeApiCall).
 */
class ApiCallHelper(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) {

    /** Runs [block]; [onSuccess] gets the data of a successful answer, [onError] the error. */
    suspend fun <T> execute(
        block: suspend () -> ApiResponse<T>,
        onSuccess: suspend (T) -> Unit = {},
        onError: suspend (Throwable) -> Any? = {},
    ): Result<T> {
        // onError's return value is ignored here, unlike in call; the Result handed back is the
        // one from safeApiCall.
        val result = toResult(safeApiCall(block, dispatcher = dispatcher))
        when (result) {
            is Success -> onSuccess(result.data)
            is Failure -> onError(result.error)
        }
        return result
    }

    companion object {
        private const val TAG = "ApiCall"

        /**
         * Runs [block] on [context] when it is a coroutine context (else on IO). On failure
         * [onError] gets the error; a text it answers becomes the failure's message. [tag] names
         * the call in the log.
         */
        suspend fun <T> call(
            context: Any?,
            block: suspend () -> ApiResponse<T>,
            onError: suspend (Throwable) -> Any? = {},
            tag: Any? = null,
        ): Result<T> = withMessage(toResult(safeApiCall(block, dispatcher = dispatcherOf(context))), onError, tag)

        /**
         * [call] for a block that answers something else than an ApiResponse: an ApiResponse is
         * mapped as above, a Result passes through and any other value is a success.
         */
        @JvmName("callAny")
        suspend fun call(
            context: Any?,
            block: suspend () -> Any?,
            onError: suspend (Throwable) -> Any? = {},
            tag: Any? = null,
        ): Result<Any?> {
            // callAny is the JVM name because both call overloads erase to the same parameter
            // types; the block runs on the chosen dispatcher.
            val result = withContext(dispatcherOf(context)) {
                try {
                    // An ApiResponse is judged by isSuccessful, a Result is returned as is, and
                    // any other value, null included, becomes a Success.
                    when (val answer = block()) {
                        is ApiResponse<*> ->
                            if (answer.isSuccessful) Success(answer.data)
                            else Failure(BusinessException(answer.code, answer.msg))
                        is Result<*> -> answer
                        else -> Success(answer)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the caller's coroutine still cancels instead of
                    // getting a Failure.
                    throw e
                } catch (e: Throwable) {
                    // Any other throwable becomes a Failure through toErrorResult.
                    Failure(toErrorResult(e).error)
                }
            }
            return withMessage(result, onError, tag)
        }

        /** The same as [call], under the name some callers use. */
        suspend fun <T> request(
            context: Any?,
            block: suspend () -> ApiResponse<T>,
            onError: suspend (Throwable) -> Any? = {},
            tag: Any? = null,
        ): Result<T> = call(context, block, onError, tag)

        /**
         * A SuccessState becomes a Success with its data, and an ErrorState becomes a Failure with
         * its error.
         */
        fun <T> toResult(state: UiState<T>): Result<T> = when (state) {
            is SuccessState -> Success(state.data)
            is ErrorState -> Failure(state.error)
        }

        /**
         * Only a CoroutineContext that holds a dispatcher picks the dispatcher; null, other
         * objects and contexts without one fall back to IO.
         */
        private fun dispatcherOf(context: Any?): CoroutineDispatcher =
            (context as? CoroutineContext)?.get(CoroutineDispatcher) ?: Dispatchers.IO

        private suspend fun <T> withMessage(result: Result<T>, onError: suspend (Throwable) -> Any?, tag: Any?): Result<T> {
            // Successes skip both the log and onError.
            if (result !is Failure) return result
            AppLogger.info(TAG, "${tag ?: "call"} failed: ${result.error}")
            val message = onError(result.error)
            // onError's answer replaces the message only if it is a non-empty String that differs
            // from the current one, and the code is kept: error 500 "timeout" with the answer "Try
            // later" gives Failure 500 "Try later", while an answer of Unit or "" keeps the first
            // Failure.
            return if (message is String && message.isNotEmpty() && message != result.error.msg) {
                Failure(BusinessException(result.error.code, message))
            } else {
                result
            }
        }
    }
}

/** Calls the server through [ApiCallHelper] and hands the data or the error to the callbacks. */
class RequestHelper(private val helper: ApiCallHelper = ApiCallHelper()) {
    suspend fun <T> request(
        block: suspend () -> ApiResponse<T>,
        onSuccess: suspend (T) -> Unit,
        onFailure: suspend (Throwable) -> Any? = {},
    ): Result<T> = helper.execute(block, onSuccess, onFailure)
}
