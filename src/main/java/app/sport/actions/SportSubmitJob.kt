package app.sport.actions

import app.result.call
import app.sport.api.SportApiTag
import app.sport.api.SubmitBlock
import app.sport.api.SubmitError
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/**
 * Forwards the mode, type, steps, time and target unchanged into SubmitBlock. Nothing is checked
 * here, so empty strings pass straight through.
 */
suspend fun submitSportLog(
    model: SportViewModel,
    mode: String,
    type: String,
    steps: String,
    consumeTime: String,
    targetDistance: String,
): Any? {
    val repository = model.repository()
    return call(
        repository.dispatcher,
        SubmitBlock(
            mode,
            type,
            steps,
            consumeTime,
            targetDistance,
            repository,
            null,
        ),
        SubmitError(2, null),
        SportApiTag.SUBMIT_LOG,
    )
}
