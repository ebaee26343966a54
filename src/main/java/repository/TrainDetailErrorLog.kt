/*
 * A suspend lambda object that hands any error to AppLogger.error under the tag TrainDetail and
 * then returns.
 */
package repository

import app.dialog2.AppLogger

/** Error step of the training-video request: logs the error (the server's code and message). */
class TrainDetailErrorLog(private val arity: Int, private val continuation: Any?) :
    suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        AppLogger.error("TrainDetail", error)
    }
}
