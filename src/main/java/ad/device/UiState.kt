/*
 * Wraps call outcomes as either success with data or a BusinessException, and shares one Gson
 * instance.
 */
package ad.device

import com.google.gson.Gson

/** The state safeApiCall and flowCall give: [SuccessState] with data or [ErrorState]. */
sealed class UiState<out T>

class SuccessState<out T>(val data: T) : UiState<T>()

class ErrorState<out T>(val error: BusinessException) : UiState<T>()

/**
 * An error answer of the server, or a failed call mapped to a code (-100 when it has none).
 */
class BusinessException(val code: Int, val msg: String?) : Exception(msg) {
    /**
     * errorCode and errorMessage just read code and msg, giving callers a second name for each.
     */
    val errorCode: Int get() = code
    val errorMessage: String? get() = msg

    override fun toString(): String = "BusinessException(code=$code, msg=$msg)"
}

object GsonUtils {
    val gson: Gson = Gson()
}
