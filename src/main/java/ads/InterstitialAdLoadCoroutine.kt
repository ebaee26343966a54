/*
 * Loads one interstitial ad; on success it passes the ad to onLoaded and then to adHandler with
 * listener, and on failure it only calls onFailed.
 */
package ads

import android.app.Activity
import interstitial.InterstitialAd

suspend fun interstitialAdLoad(
    adLoader: AdLoader,
    activity: Activity,
    listener: AdListener,
    adHandler: AdHandler,
    onLoaded: (InterstitialAd) -> Unit,
    onFailed: () -> Unit
) {
    when (val result = adLoader.load(activity)) {
        is LoadSuccess -> {
            val ad = result.ad as InterstitialAd
            onLoaded(ad)
            adHandler.handle(ad, listener)
        }

        is LoadFailure -> {
            onFailed()
        }
    }
}
