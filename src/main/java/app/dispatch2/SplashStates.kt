/*
 * Defines the hot-splash state values and the coroutine step that decides whether a warm start
 * shows a splash ad. The step reads the manager's current activity, checks each skip condition and
 * logs the first one that holds. If none holds, it sets the manager's state to loading before it
 * starts the splash activity, so observers see the loading state before the screen appears.
 */
package app.dispatch2

import android.content.Intent
import app.dialog2.AppLogger
import com.pelsavel.android.me.core.splash.HotSplashAdLauncherActivity
import com.pelsavel.android.me.core.splash.SplashAdManager
import com.pelsavel.android.me.core.splash.SplashState
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import ads.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import splashad.SplashHost

/** No splash is loading or showing. */
object SplashIdleState : SplashState

/** The hot splash screen is starting and loading its ad. */
object SplashLoadingState : SplashState

/** The hot splash ad is about to show. */
object SplashShowingState : SplashState

/** The hot splash ad has shown. */
object SplashAdShown : SplashState

/** The hot splash ad has ended. */
object SplashAdFinished : SplashState

object SplashScopeFactory {
    /** The scope warm-start loads run in: main thread, one failure does not end the others. */
    val create: () -> CoroutineScope = { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
}

/**
 * The warm start: when the app comes back from the background, opens the hot splash screen over
 * the current activity, unless consent is missing, the ad SDK is not ready, the current activity
 * is itself a splash screen, or a splash ad showed less than [HOT_SPLASH_INTERVAL_MS] ago.
 */
internal class SplashLoadCoroutine(private val manager: SplashAdManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = manager.activityRef.get()
        // Conditions are checked in order and the first true one wins. For example, a null
        // activity is logged as "no activity" even when consent is also missing.
        val reason = when {
            activity == null -> "no activity"
            activity is SplashHost -> "splash screen in front"
            !AdLocalCache.isPrivacyAgree() -> "privacy not agreed"
            !AdManager.isReady() -> "ad sdk not ready"
            // Example: if the last ad showed at time t and it is now t+20 000 ms, 20 000 < 30 000,
            // so the splash is skipped. At t+30 000 it goes ahead.
            System.currentTimeMillis() - AdLocalCache.splashAdShowTime < HOT_SPLASH_INTERVAL_MS -> "shown recently"
            else -> null
        }
        if (reason != null) {
            AppLogger.log(TAG, "hot splash skipped: $reason")
            return
        }
        manager.splashState.value = SplashLoadingState
        AppLogger.log(TAG, "hot splash start.")
        // The !! cannot fail here, because a null activity already caused a return above.
        activity!!.startActivity(Intent(activity, HotSplashAdLauncherActivity::class.java))
    }

    companion object {
        private const val TAG = "CJAdSdk.AdLoad.Splash"
        const val HOT_SPLASH_INTERVAL_MS = 30_000L
    }
}
