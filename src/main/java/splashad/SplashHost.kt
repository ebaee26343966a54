package splashad

import android.view.ViewGroup

/** A screen that shows a splash ad; SplashAdManager resets its state when one is created. */
interface SplashHost {
    /** Where the splash ad's view goes. */
    val splashContainer: ViewGroup

    /** Ends the splash screen. */
    fun closeSplash()
}
