/*
 * Thin wrappers over android.util.Log that write null messages as text.
 */
package app.dialog2

import android.util.Log

/** The app's tagged log, written to logcat. */
object AppLogger {
    fun log(tag: String, message: String?) {
        Log.d(tag, message ?: "null")
    }

    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "null")
    }

    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "null")
    }

    /**
     * A bare null argument is ambiguous between the two error overloads. This one also logs the
     * throwable's stack trace.
     */
    fun error(tag: String, throwable: Throwable?) {
        Log.e(tag, throwable?.message ?: "error", throwable)
    }
}
