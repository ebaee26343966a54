/*
 * Defines a no-argument factory returning Any, with shared instances: six do nothing and return
 * Unit, and one returns the BitmapLoader object. The rest build a new AdService, a random UUID
 * string or a SplashAdManager on each call.
 */
package ads

import com.pelsavel.android.me.core.splash.SplashAdManager
import java.util.UUID

fun interface SingletonFactory: () -> Any {
    override fun invoke(): Any
    companion object {
        val noop0 = SingletonFactory { }
        val noop1 = SingletonFactory { }
        val noop2 = SingletonFactory { }
        val noop3 = SingletonFactory { }
        val noop4 = SingletonFactory { }
        val noop5 = SingletonFactory { }
        val bitmapLoaderFactory = SingletonFactory { BitmapLoader }
        val adServiceFactory = SingletonFactory { AdService() }
        val uuidFactory = SingletonFactory { UUID.randomUUID().toString() }
        val splashAdManagerFactory = SingletonFactory { SplashAdManager() }
    }
}
