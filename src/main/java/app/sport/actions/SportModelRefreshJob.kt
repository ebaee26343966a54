/*
 * Refreshes the sport model by handing a RefreshBlock, a RefreshError and the MODEL_REFRESH tag to
 * call on the repository's dispatcher, returning the result untyped.
 */
package app.sport.actions

import app.result.call
import app.sport.api.RefreshBlock
import app.sport.api.RefreshError
import app.sport.api.SportApiTag
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

suspend fun refreshSportModel(model: SportViewModel): Any? {
    val repository = model.repository()
    return call(
        repository.dispatcher,
        RefreshBlock(repository, null),
        RefreshError(2, null),
        SportApiTag.MODEL_REFRESH,
    )
}
