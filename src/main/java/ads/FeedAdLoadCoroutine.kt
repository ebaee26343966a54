/*
 * Loads one feed ad; on success it passes the ad to onLoaded and then to adHandler with listener,
 * and on failure it only calls onFailed.
 */
package ads

import android.app.Activity
import feed.TtFeedAdWrapper

suspend fun feedAdLoad(
    adLoader: AdLoader,
    activity: Activity,
    listener: AdListener,
    adHandler: AdHandler,
    onLoaded: (TtFeedAdWrapper) -> Unit,
    onFailed: () -> Unit
) {
    when (val result = adLoader.load(activity)) {
        is LoadSuccess -> {
            val ad = result.ad as TtFeedAdWrapper
            onLoaded(ad)
            adHandler.handle(ad, listener)
        }

        is LoadFailure -> {
            onFailed()
        }
    }
}
