package app.result

import app.api.ApiCallHelper
import com.pelsavel.android.me.network.ApiResponse

/** [ApiCallHelper.call] as a top-level function. */
suspend fun <T> call(
    context: Any?,
    block: suspend () -> ApiResponse<T>,
    onError: suspend (Throwable) -> Any? = {},
    tag: Any? = null,
): Result<T> = ApiCallHelper.call(context, block, onError, tag)

/** [ApiCallHelper.call] for a block that answers something else than an ApiResponse. */
@JvmName("callAny")
suspend fun call(
    context: Any?,
    block: suspend () -> Any?,
    onError: suspend (Throwable) -> Any? = {},
    tag: Any? = null,
): Result<Any?> = ApiCallHelper.call(context, block, onError, tag)
