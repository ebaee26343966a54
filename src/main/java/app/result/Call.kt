package app.result

import ad.device.BusinessException
import app.api.ApiCallHelper
import com.pelsavel.android.me.network.ApiResponse

/** [ApiCallHelper.call] as a top-level function. */
suspend fun <T> call(
    context: Any?,
    block: suspend () -> ApiResponse<T>,
    onError: suspend (BusinessException) -> Unit = {},
    tag: Any? = null,
): Result<T> = ApiCallHelper.call(context, block, onError, tag)
