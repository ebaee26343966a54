package repository

import ad.device.BusinessException
import app.dialog2.AppLogger

/** Error step of the training-video request: logs the server's code and message. */
class TrainDetailTransform(private val arity: Int, private val continuation: Any?) :
    suspend (BusinessException) -> Unit {
    override suspend fun invoke(error: BusinessException) {
        AppLogger.error("TrainDetail", error)
    }
}
