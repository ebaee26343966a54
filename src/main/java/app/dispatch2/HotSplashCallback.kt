/*
 * Reacts to the hot-start splash ad showing or finishing. Mode 0 marks the shared splash state as
 * shown, records the show time in milliseconds and stops the progress animation. Any other mode
 * marks the state finished and closes the activity, then shows an interstitial ad when
 * showAdAfterHotSplash is set.
 */
package app.dispatch2

import com.pelsavel.android.me.core.splash.HotSplashAdLauncherActivity
import com.pelsavel.android.me.repository.localcache.AdLocalCache

import ads.AdHelper
import ads.AdSdkState
import app.dialog2.AppLogger

class HotSplashCallback(val activity: HotSplashAdLauncherActivity, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                AppLogger.log("CJAdSdk.AdLoad.Splash", "hot splash ad onAdShow")
                AdSdkState.getSplashAdManager().splashState.value = SplashAdShown
                AdLocalCache.setSplashAdShowTime(System.currentTimeMillis())
                activity.splashAdView.progressAnimator?.cancel()
            }
            else -> {
                AppLogger.log("CJAdSdk.AdLoad.Splash", "hot splash ad onAdFinished")
                AdSdkState.getSplashAdManager().splashState.value = SplashAdFinished
                // fails fast if the splash ad view was never initialized
                activity.splashAdView
                activity.finish()
                if (AdSdkState.showAdAfterHotSplash) {
                    AdHelper.showInterstitialAd(activity)
                }
            }
        }
    }
}
