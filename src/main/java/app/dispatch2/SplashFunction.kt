/*
 * Bundles fixed splash-screen callbacks: three back-press handlers with empty bodies, two loggers
 * that print a success flag, and a countdown logger.
 */
package app.dispatch2

import android.util.Log
import androidx.activity.OnBackPressedCallback
import app.dialog2.AppLogger

object SplashFunction {
    private const val TAG = "CJAdSdk.AdLoad.Splash"

    /**
     * Receives the callback but runs no code, as do the other two back-press lambdas.
     */
    val BACK_PRESS_PRIMARY: (OnBackPressedCallback) -> Unit = { }
    val BACK_PRESS_SECONDARY: (OnBackPressedCallback) -> Unit = { }
    val SPLASH_RESULT: (Boolean) -> Unit = { isSuccess ->
        Log.i(
            TAG,
            "ShowSplashSuccess " + "sendSafely isSuccess:$isSuccess"
        )
    }

    // Logs the remaining splash countdown, given in milliseconds, as whole seconds.
    val TICK_LOG: (Long) -> Unit = { tickTime ->
        AppLogger.info(TAG, "Splash " + "tick left ${tickTime / 1000} s.")
    }
    /**
     * Logs exactly the same text as SPLASH_RESULT, so log output alone can't show which one fired.
     */
    val SPLASH_STATUS: (Boolean) -> Unit = { status ->
        Log.i(
            TAG,
            "ShowSplashSuccess " + "sendSafely isSuccess:$status"
        )
    }
    val BACK_PRESS_TERTIARY: (OnBackPressedCallback) -> Unit = { }
}
