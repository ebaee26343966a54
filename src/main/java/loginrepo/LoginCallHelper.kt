package loginrepo

import ad.device.BusinessException
import app.result.Failure
import app.result.Result
import app.result.Success
import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the sign-in requests on the IO dispatcher: Success(data), or Failure(BusinessException) with
 * the server's code and message (-100 when no answer came).
 */
class LoginCallHelper {

    suspend fun <T> request(call: suspend () -> ApiResponse<T>): Result<T> = withContext(Dispatchers.IO) {
        try {
            val response = call()
            if (response.isSuccessful) Success(response.data)
            else Failure(BusinessException(response.code, response.msg))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(BusinessException(-100, e.message))
        }
    }

    /** [request], then [onSuccess] with the data or [onFailure] with the error; answers the result. */
    suspend fun <T> execute(
        request: suspend () -> ApiResponse<T>,
        onSuccess: suspend (T) -> Unit,
        onFailure: suspend (Throwable) -> Unit,
    ): Result<T> {
        val result = request(request)
        when (result) {
            is Success<*> -> @Suppress("UNCHECKED_CAST") onSuccess(result.data as T)
            is Failure<*> -> onFailure(result.exception)
        }
        return result
    }
}
