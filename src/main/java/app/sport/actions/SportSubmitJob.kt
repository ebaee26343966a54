package app.sport.actions

import app.result.call
import app.sport.api.SportApiTag
import app.sport.api.SubmitBlock
import app.sport.api.SubmitError
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/**
 * Forwards the dates, type, name and note unchanged into SubmitBlock. Nothing is checked here, so
 * empty strings pass straight through.
 */
suspend fun submitSportLog(
    model: SportViewModel,
    dateFrom: String,
    dateTo: String,
    sportType: String,
    sportName: String,
    note: String,
): Any? {
    val repository = model.repository()
    return call(
        repository.dispatcher,
        SubmitBlock(
            dateFrom,
            dateTo,
            sportType,
            sportName,
            note,
            repository,
            null,
        ),
        SubmitError(2, null),
        SportApiTag.SUBMIT_LOG,
    )
}
