/*
 * Starts a feed ad in a container when invoked: it computes the usable width and builds a loader,
 * renderer and listener adapter. It then renders a pooled feed ad at once if one exists, or else
 * loads a new one in AdHelper's scope.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import feed.TtFeedAdLoader
import feed.TtFeedAdWrapper
import feed.TtNativeAdRenderer
import kotlinx.coroutines.launch
import app.dialog2.AppLogger

class FeedAdStarter(private val onFeedView: (Activity, ViewGroup) -> Unit, private val onAdFromPool: (TtFeedAdWrapper) -> Unit, private val onAdShown: (AdData, Int, Int) -> Unit, private val onClose: () -> Unit) : (Activity, ViewGroup) -> Unit {

    override fun invoke(activity: Activity, adContainer: ViewGroup) {
        // Usable width is the container width minus horizontal padding; for example, 1080 wide
        // with 24 start and 24 end padding gives 1032. It is zero or less while the container is
        // unmeasured.
        var width = adContainer.width - adContainer.paddingStart - adContainer.paddingEnd
        if (width <= 0) {
            // 无法通过容器获取宽度时，直接使用屏幕宽度作为最终备用方案
            width = activity.resources.displayMetrics.widthPixels
        }
        AppLogger.info("CJAdSdk.AdLoad.Feed", "startFeedAd calculated width $width, screenWidth = ${activity.resources.displayMetrics.widthPixels}")

        val eventCallback = AdHelper.eventCallback(activity)
        val adLoader = TtFeedAdLoader(width)
        val adRenderer = TtNativeAdRenderer(activity, adContainer, onFeedView)
        val adListener = AdListenerAdapter(onAdShown, eventCallback, onClose)

        // 尝试从广告池获取广告
        val poolAd = AdHelper.adPool.lastOrNull { it is TtFeedAdWrapper }
        if (poolAd != null) {
            AppLogger.info("CJAdSdk.AdLoad", "load ad success from adPool. ")
            val ad = poolAd as TtFeedAdWrapper
            onAdFromPool(ad)
            adRenderer.handle(ad, adListener)
            // Removing the ad after rendering keeps a later start from showing it again.
            AdHelper.adPool.remove(poolAd)
        } else {
            AppLogger.info("CJAdSdk.AdLoad", "start to load ad . ")
            AdHelper.scope().launch {
                // If loading fails, onFailed falls back to onFeedView with the same activity and
                // container.
                feedAdLoad(adLoader, activity, adListener, adRenderer, onAdFromPool) { onFeedView(activity, adContainer) }
            }
        }
    }
}
