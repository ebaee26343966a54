package feed

import android.app.Activity
import android.view.ViewGroup
import ads.AdData
import ads.RenderCallback
import ads.AdRenderer

class TtNativeAdRenderer(
    val activity: Activity,
    val adContainer: ViewGroup,
    /** Shows in the container when rendering fails: FeedAdStarter's local feed. */
    val onRenderFail: ((Activity, ViewGroup) -> Unit)? = null,
    private val onCpmCallback: (String, Int) -> Unit = NoOpCpmCallback

) : AdRenderer {

    companion object {
        /**
         * One set shared by every renderer instance for the life of the process.
         */
        val shownAds = HashSet<Any>()
    }

    override fun render(ad: AdData, renderCallback: RenderCallback) {
        // Any AdData other than TtFeedAdWrapper throws ClassCastException here.
        val feedAd = ad as TtFeedAdWrapper
        renderExpress(feedAd, renderCallback)
    }

    fun renderExpress(
        feedAd: TtFeedAdWrapper,
        renderCallback: RenderCallback
    ) {
        val ad = feedAd.ttFeedAd
        // Only express ads are rendered. Others are reported through onError with code -1 and get
        // the fallback.
        if (ad.mediationManager.isExpress) {
            //穿山甲模版渲染
            val dislikeCallback = DislikeCallback(renderCallback, feedAd, this)
            ad.setDislikeCallback(activity, dislikeCallback)
            ad.setExpressRenderListener(
                ExpressRenderListener(renderCallback, feedAd, this)
            )
            ad.render()
        } else {
            renderCallback.onError(-1, "自渲染暂不支持")
            onRenderFail?.invoke(activity, adContainer)
        }
    }
}
