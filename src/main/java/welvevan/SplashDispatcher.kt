/*
 * Hands queued splash events to the main thread: startSplashConsumers launches one coroutine per
 * channel, and dispatch runs each hand-on request against its screen.
 */
package welvevan

import android.app.Activity
import app.dispatch2.ActionDispatcher
import app.dispatch2.SplashFunction
import app.dialog2.AppLogger
import ads.AdHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** How a splash's hand-on request is carried out. */
enum class SplashDispatcher {
    DEFAULT;

    /**
     * Runs the splash's [ActionDispatcher] with isSuccess true when its screen is not the task's
     * root, that is when the main screen is already open under it.
     */
    fun dispatch(action: ActionDispatcher) {
        // A request whose target is not an Activity, or whose screen is finishing or destroyed, is
        // dropped.
        val host = action.target as? Activity ?: return
        if (host.isFinishing || host.isDestroyed) return
        action(!host.isTaskRoot)
    }
}

/**
 * Starts, once per process, the receivers of [adChannel] (hand-on requests of the splash screens)
 * and [splashChannel] (splash ads that showed).
 */
fun startSplashConsumers() {
    // compareAndSet lets only the first call launch each loop; repeat calls do nothing, so no
    // channel gets a second receiver.
    if (adStarted.compareAndSet(false, true)) {
        AdHelper.scope().launch(Dispatchers.Main) {
            for ((dispatcher, action) in adChannel) dispatcher.dispatch(action)
        }
    }
    if (splashStarted.compareAndSet(false, true)) {
        AdHelper.scope().launch(Dispatchers.Main) {
            for ((success, function) in splashChannel) {
                AppLogger.info("CJAdSdk.AdLoad.Splash", "splash shown ${success.id}, cpm ${success.cpm}")
                // Every splash result received is passed on as true.
                function.SPLASH_RESULT(true)
            }
        }
    }
}
