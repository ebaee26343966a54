package app.sport.api

import app.dialog2.AppLogger
import com.dalbenix.nhealthywalk.ui.sport.SportRepository

/** Fetches the first page of the sport logs of [sportType]. */
class FetchBlock(
    private val sportType: Int,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.fetchLogs(sportType, 1)
}

/** Reloads the sport settings. */
class RefreshBlock(
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.refresh()
}

/** Uploads a sport record (five values, passed through unchanged). */
class SubmitBlock(
    private val dateFrom: String,
    private val dateTo: String,
    private val sportType: String,
    private val sportName: String,
    private val note: String,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.submitLog(dateFrom, dateTo, sportType, sportName, note)
}

/** Sends a changed target distance: the old and the new value in km. */
class ViewSubmitBlock(
    private val oldValue: String,
    private val newValue: String,
    private val repository: SportRepository,
    private val continuation: Any?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = repository.submitTarget(oldValue, newValue)
}

/** Error step shared by the sport requests: logs the exception. */
open class SportErrorBlock(private val tag: String) : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        AppLogger.error(tag, error)
    }
}

class FetchError(arity: Int, continuation: Any?) : SportErrorBlock("FetchLog")

class RefreshError(arity: Int, continuation: Any?) : SportErrorBlock("ModelRefresh")

class SubmitError(arity: Int, continuation: Any?) : SportErrorBlock("SubmitLog")

class ViewSubmitError(arity: Int, continuation: Any?) : SportErrorBlock("ViewSubmit")
