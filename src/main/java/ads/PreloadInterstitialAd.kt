/*
 * Loads one interstitial ad ahead of time and adds it to AdHelper.adPool on success; any other
 * result is only logged.
 */
package ads

import android.app.Activity
import interstitial.InterstitialAdLoader
import app.dialog2.AppLogger

suspend fun preloadInterstitialAd(context: Activity) {
    when (val result = InterstitialAdLoader().load(context)) {
        is LoadSuccess -> {
            AdHelper.adPool.add(result.ad)
            AppLogger.info("CJAdSdk.AdLoad", "preload InterstitialAd success.")
        }

        else -> {
            AppLogger.info("CJAdSdk.AdLoad", "preload InterstitialAd failed.")
        }
    }
}
