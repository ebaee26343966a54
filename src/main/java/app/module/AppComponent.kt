/*
 * Supplies Koin lookups through UiHelpers.koin() and serves as a thread's uncaught-exception
 * handler, holding three lazily built ItineraryViewModel instances.
 */
package app.module

import com.bumptech.glide.UiHelpers
import localdata.ItineraryViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class AppComponent : KoinComponent, Thread.UncaughtExceptionHandler {
    /**
     * Each lazy builds its own instance once, on first access, under a lock.
     */
    val primary = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ItineraryViewModel() }
    val secondary = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ItineraryViewModel() }
    val tertiary = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ItineraryViewModel() }

    override fun getKoin(): Koin = UiHelpers.koin()

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Uncaught exceptions are deliberately ignored
    }
}
