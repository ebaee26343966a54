/*
 * Fills a local feed ad view once its two images have downloaded, then reports the ad as shown.
 * The renderer launches render on the main dispatcher. Both image loads run in parallel on the IO
 * dispatcher, and the view work resumes on the caller's dispatcher afterwards. The container is
 * cleared and given the ad view, the images and the bean's template are bound, and onShown follows
 * 350 ms later.
 */
package feed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.pelsavel.android.me.repository.model.FeedBean
import adview.AdViewHolder
import ads.RenderCallback
import ads.bitmapLoader
import app.dialog2.AppLogger
import app.dialog2.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LocalFeedRenderCoroutine(
    private val renderer: LocalFeedRenderer,
    private val adView: View,
    private val topImage: ImageView,
    private val bean: FeedBean,
    private val contentImage: ImageView,
    private val templateLayout: FrameLayout,
    private val renderCallback: RenderCallback,
    private val localAd: LocalFeedAd
) {
    /**
     * Any exception is logged and reported to renderCallback as an error, in place of onShown.
     */
    suspend fun render(scope: CoroutineScope) =
        try {
            AppLogger.info("CJAdSdk.AdLoad.Feed", "start to download images from FeedAdBean.")
            val topImageTask =
                scope.async(Dispatchers.IO) { TopImageLoader(renderer, bean).load() }
            val contentImageTask =
                scope.async(Dispatchers.IO) { ContentImageLoader(renderer, bean).load() }
            // awaitAll fails with the first load that fails, and the catch turns that into
            // onError(-1, message).
            val images = awaitAll(topImageTask, contentImageTask)
            AppLogger.info("CJAdSdk.AdLoad.Feed", "download images from FeedAdBean completed .")
            with(renderer) {
                adContainer.apply {
                    visibility = View.VISIBLE
                    removeAllViews()
                    // Detaches adView from any earlier parent first, because Android refuses to
                    // add a view that already has a parent.
                    ScreenUtils.removeFromParent(adView)
                    addView(adView)
                    // Index 0 is the top image and 1 the content image, in awaitAll's order. The
                    // flag is true only when the URL ends in .gif, and false for a null URL.
                    bitmapLoader().displayBitmap(images.getOrNull(0), topImage, bean.topUrl?.endsWith(".gif") ?: false)
                    bitmapLoader().displayBitmap(images.getOrNull(1), contentImage, bean.url?.endsWith(".gif") ?: false)
                    val viewHolder = AdViewHolder()
                    val templateView = viewHolder.inflateView(LayoutInflater.from(activity), bean.layoutRes)
                    viewHolder.bind(activity, bean)
                    templateLayout.addView(templateView)
                    // Posted on the container, so onShown runs from its message queue after 350
                    // ms, outside this try block.
                    postDelayed({
                        renderCallback.onShown(localAd, renderer)
                    }, 350L)
                }

            }
        } catch (e: Exception) {
            AppLogger.error("CJAdSdk.AdLoad.Feed", e)
            renderCallback.onError(-1, e.message)
        }
}
