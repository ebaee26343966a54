/*
 * Request blocks for the sport API: each is a suspend lambda that wraps one call on
 * repository.api, and each error block logs under its own tag. The request blocks return the raw
 * ApiResponse; turning it into a Result is left to the caller, such as the shared call wrapper in
 * submitSportTarget.
 */
package app.sport.api

import app.dialog2.AppLogger
import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.ui.sport.SportRepository
import com.dalbenix.nhealthywalk.ui.sport.SportSettings
import com.pelsavel.android.me.network.ApiResponse

/** Fetches the first page of the sport logs of [sportType]. */
class FetchBlock(
    private val sportType: Int,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> ApiResponse<MotionLogBean> {
    /**
     * The page is fixed at 1, so only the first page is requested.
     */
    override suspend fun invoke(): ApiResponse<MotionLogBean> = repository.api.motionLog(sportType, 1)
}

/** Reloads the sport settings (type, distance mode, target). */
class RefreshBlock(
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> ApiResponse<SportSettings> {
    override suspend fun invoke(): ApiResponse<SportSettings> = repository.api.target()
}

/** Uploads a sport record: mode, type, steps, consume time and target distance, unchanged. */
class SubmitBlock(
    private val mode: String,
    private val type: String,
    private val steps: String,
    private val consumeTime: String,
    private val targetDistance: String,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> ApiResponse<Any?> {
    /**
     * All five strings go to upload in this order, and none is checked here.
     */
    override suspend fun invoke(): ApiResponse<Any?> =
        repository.api.upload(mode, type, steps, consumeTime, targetDistance)
}

/** Sends a changed target distance: the old and the new value in km. */
class ViewSubmitBlock(
    private val oldValue: String,
    private val newValue: String,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> ApiResponse<SportSettings> {
    /**
     * setTarget takes the old value before the new one.
     */
    override suspend fun invoke(): ApiResponse<SportSettings> = repository.api.setTarget(oldValue, newValue)
}

/** Error step shared by the sport requests: logs the error (the server's code and message). */
open class SportErrorBlock(private val tag: String) : suspend (Throwable) -> Unit {
    /**
     * Only logs the error under the subclass's tag; nothing is rethrown.
     */
    override suspend fun invoke(error: Throwable) {
        AppLogger.error(tag, error)
    }
}

/**
 * Each error class below differs only in its log tag, e.g. FetchError logs under FetchLog and
 * ViewSubmitError under ViewSubmit.
 */
class FetchError(arity: Int, continuation: Any?) : SportErrorBlock("FetchLog")

class RefreshError(arity: Int, continuation: Any?) : SportErrorBlock("ModelRefresh")

class SubmitError(arity: Int, continuation: Any?) : SportErrorBlock("SubmitLog")

class ViewSubmitError(arity: Int, continuation: Any?) : SportErrorBlock("ViewSubmit")
