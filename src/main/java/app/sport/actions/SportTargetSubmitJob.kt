/*
 * Submits a changed sport target through the shared call wrapper and returns its Result as Any?.
 */
package app.sport.actions

import app.result.call
import app.sport.api.SportApiTag
import app.sport.api.ViewSubmitBlock
import app.sport.api.ViewSubmitError
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/**
 * Sends the old and the new target distance to ViewSubmitBlock and runs it through call on the
 * repository dispatcher, tagged VIEW_SUBMIT.
 */
suspend fun submitSportTarget(
    model: SportViewModel,
    oldTarget: String,
    newTarget: String,
): Any? {
    // The repository supplies both the call context and the API that ViewSubmitBlock uses.
    val repository = model.repository()
    // Failures go to ViewSubmitError, which logs them under the tag ViewSubmit.
    return call(
        repository.dispatcher,
        ViewSubmitBlock(oldTarget, newTarget, repository, null),
        ViewSubmitError(2, null),
        SportApiTag.VIEW_SUBMIT,
    )
}
