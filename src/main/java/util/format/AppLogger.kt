package util.format

import android.util.Log

object AppLogger {

    const val DEFAULT_LOG_LEVEL = 0

    /** The tag of messages logged without one. */
    const val TAG = "HNCJLogger"

    // Log a debug message under the given tag
    fun logDebug(debugTag: String?, debugMessage: String) {
        Log.d(debugTag ?: TAG, debugMessage)
    }
}
