/*
 * Fetches sport logs of one type by handing a FetchBlock, a FetchError and the FETCH_LOG tag to
 * call on the repository's dispatcher, returning the result untyped.
 */
package app.sport.actions

import app.result.call
import app.sport.api.FetchBlock
import app.sport.api.FetchError
import app.sport.api.SportApiTag
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

suspend fun fetchSportLog(model: SportViewModel, sportType: Int): Any? {
    val repository = model.repository()
    return call(
        repository.dispatcher,
        FetchBlock(sportType, repository, null),
        FetchError(2, null),
        SportApiTag.FETCH_LOG,
    )
}
