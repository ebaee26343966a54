package app.api

import ad.device.BusinessException
import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.safeApiCall
import app.dialog2.AppLogger
import result.Result.Failure
import result.Result
import result.Result.Success
import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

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
        onError: (BusinessException) -> Unit = {},
    ): Result<T> {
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
         * Runs [block] on [context] when it is a coroutine context (else on IO); [onError] gets the
         * error of a failed call; [tag] names the call in the log.
         */
        suspend fun <T> call(
            context: Any?,
            block: suspend () -> ApiResponse<T>,
            onError: suspend (BusinessException) -> Unit = {},
            tag: Any? = null,
        ): Result<T> {
            val dispatcher = (context as? CoroutineContext)?.get(CoroutineDispatcher) ?: Dispatchers.IO
            val result = toResult(safeApiCall(block, dispatcher = dispatcher))
            if (result is Failure) {
                AppLogger.info(TAG, "${tag ?: "call"} failed: ${result.error}")
                onError(result.error)
            }
            return result
        }

        /** The same as [call], under the name some callers use. */
        suspend fun <T> request(
            context: Any?,
            block: suspend () -> ApiResponse<T>,
            onError: suspend (BusinessException) -> Unit = {},
            tag: Any? = null,
        ): Result<T> = call(context, block, onError, tag)

        fun <T> toResult(state: ad.device.UiState<T>): Result<T> = when (state) {
            is SuccessState -> Success(state.data)
            is ErrorState -> Failure(state.error)
        }
    }
}

/** Calls the server through [ApiCallHelper] and hands the data or the error to the callbacks. */
class RequestHelper(private val helper: ApiCallHelper = ApiCallHelper()) {
    suspend fun <T> request(
        block: suspend () -> ApiResponse<T>,
        onSuccess: suspend (T) -> Unit,
        onFailure: (BusinessException) -> Unit = {},
    ): Result<T> = helper.execute(block, onSuccess, onFailure)
}
