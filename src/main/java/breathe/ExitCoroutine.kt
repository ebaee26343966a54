/*
 * Ends a breathing session when the user stops or leaves it, as a coroutine run in the caller's
 * scope. The decision rests on the screen's remaining round count, and the order of calls on the
 * stop path matters.
 */
package breathe

import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Leaving or stopping a training session. With [exit] while cycles remain, the session is paused
 * and the user asked to confirm (TrainingActionHandler kind 4). Otherwise the session is stopped
 * and its log saved; with [exit] the screen then closes.
 */
class ExitCoroutine(
    private val activity: TrainingActivity,
    private val exit: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Stopping without leaving skips this check, so a session with rounds left is still
        // stopped and saved.
        if (exit && activity.remainingRounds > 0) {
            // This path returns before stopping or saving; the confirm handler is left to finish
            // or resume the session.
            TrainingActionHandler(activity, 4).invoke(null)
            return
        }
        // The session is stopped before its log is saved, and the screen closes only after both
        // calls.
        activity.stopTraining()
        activity.saveLog()
        if (exit) {
            activity.finish()
        }
    }
}
