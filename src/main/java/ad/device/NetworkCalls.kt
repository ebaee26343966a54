/*
 * Turns suspending API calls into UiState results, either as one suspended value through
 * safeApiCall or as a Flow through flowCall. In both, a response whose isSuccessful is false
 * becomes an ErrorState built from its code and msg. A successful response runs onSuccess before
 * its data is wrapped in SuccessState. Any thrown Throwable goes through toErrorResult, which logs
 * it and maps it to a BusinessException.
 */
package ad.device

import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import log.Logs
import retrofit2.HttpException

// Convert a Throwable to an ErrorState
fun toErrorResult(e: Throwable): ErrorState<Nothing> {
    val logger = Logs.tree
    logger.tag("CJAdSdk.AdHttp")
    logger.error(e)
    // A 403 keeps its status code. Other HTTP codes use the code and msg parsed from the error
    // body, or -100 when there is no body or it parses to null.
    if (e is HttpException) {
        if (e.code() == 403) {
            return ErrorState(BusinessException(e.code(), e.message))
        }
        // Try to read the server's error response from the HTTP error body
        val errorResponse = e.response()?.errorBody()?.let { body ->
            try {
                GsonUtils.gson.fromJson(body.charStream(), ApiResponse::class.java) as ApiResponse<*>?
            } catch (ex: Exception) {
                // A body that fails to parse returns here with -100 and the parse error's message,
                // not the HTTP error's.
                return ErrorState(BusinessException(-100, ex.message))
            }
        }
        return if (errorResponse != null) {
            ErrorState(BusinessException(errorResponse.code, errorResponse.msg))
        } else {
            ErrorState(BusinessException(-100, e.message))
        }
    }
    // Any throwable that is not an HttpException maps to code -100.
    return ErrorState(BusinessException(-100, e.message))
}

// Wrap a suspending network call and convert the result into a UiState
suspend fun <T> safeApiCall(
    requestBlock: suspend () -> ApiResponse<T>,
    onSuccess: suspend (ApiResponse<T>) -> Unit = {},
    dispatcher: CoroutineDispatcher = Dispatchers.IO
): UiState<T> {
    return withContext(dispatcher) {
        // A failed request returns early from withContext, so onSuccess never runs for it.
        val apiResponse = try {
            requestBlock()
        } catch (e: Throwable) {
            return@withContext toErrorResult(e)
        }

        // If onSuccess throws, the whole call becomes an ErrorState even though the server
        // reported success.
        try {
            if (!apiResponse.isSuccessful) {
                return@withContext ErrorState(BusinessException(apiResponse.code, apiResponse.msg))
            }
            onSuccess(apiResponse)
        } catch (e: Throwable) {
            return@withContext toErrorResult(e)
        }

        try {
            SuccessState(apiResponse.data)
        } catch (e: Throwable) {
            toErrorResult(e)
        }
    }
}

// Build a Flow that emits success or error states
internal fun <T> flowCall(
    block: suspend () -> ApiResponse<T>,
    onSuccess: suspend (ApiResponse<T>) -> Unit
): Flow<UiState<T>> =
    flow {
        // catch is placed after flowOn, so exceptions thrown here by block, onSuccess or emit
        // become a single ErrorState emission.
        val response = block()
        if (response.isSuccessful) {
            onSuccess(response)
            emit(SuccessState(response.data))
        } else {
            emit(ErrorState(BusinessException(response.code, response.msg)))
        }
    }.flowOn(Dispatchers.IO).catch { throwable ->
        emit(toErrorResult(throwable))
    }
