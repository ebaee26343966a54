package repository

import app.dialog2.AppLogger

/** Shared handlers of repository requests. */
object RequestLambdas {
    /** Logs a server answer that is not a success: (code, message). */
    val defaultHandler: (Int, String) -> Unit = { code, msg -> AppLogger.error("Request", "$code $msg") }
}
