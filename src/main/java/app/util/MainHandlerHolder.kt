/*
 * A main-looper Handler created on first use and shared after that.
 */
package app.util

import android.os.Handler
import android.os.Looper

/** The app's Handler on the main thread. */
object MainHandlerHolder {
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
