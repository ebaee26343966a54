/*
 * Three SDK listeners cover one feed ad's life. FeedLoadCallback turns the load into LoadSuccess
 * or LoadFailure for a suspended caller. ExpressRenderListener places the rendered view and
 * reports clicks and shows, and DislikeCallback removes the ad. TtNativeAdRenderer.shownAds gains
 * the ad on render success and loses it on dislike.
 */
package feed

import adreport.AdStatus
import adreport.AdType
import adreport.AdReporter
import ads.LoadFailure
import ads.LoadSuccess
import ads.RenderCallback
import android.view.View
import app.dialog2.AppLogger
import app.dialog2.ScreenUtils
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private const val TAG = "CJAdSdk.AdLoad.Feed"

/** Resumes a feed load once: the first ad as [TtFeedAdWrapper], or [LoadFailure] -6. */
class FeedLoadCallback(
    private val requestId: String,
    private val continuation: Continuation<Any?>,
) : TTAdNative.FeedAdListener {

    /**
     * A CancellableContinuation that is no longer active, because it was cancelled or already
     * resumed, is skipped, since resuming again would throw; a plain Continuation is resumed
     * unchecked.
     */
    private fun resume(value: Any) {
        if ((continuation as? CancellableContinuation<*>)?.isActive == false) return
        continuation.resume(value)
    }

    override fun onError(code: Int, message: String) {
        AppLogger.error(TAG, "FeedAd load failed, requestId $requestId, code $code, message $message")
        AdReporter.report(requestId, AdStatus.AdError, adType = AdType.Feed, errorCode = code.toString())
        resume(LoadFailure(-6, message))
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        val ad = ads?.firstOrNull()
        // Only the first ad is used. A null or empty list fails like onError but sends no error
        // report.
        if (ad == null) {
            AppLogger.error(TAG, "FeedAd load empty, requestId $requestId")
            resume(LoadFailure(-6, "feed ad is empty."))
            return
        }
        AppLogger.info(TAG, "FeedAd load success, requestId $requestId")
        // The load report needs a mediation manager and a best eCPM; without them the load still
        // succeeds, unreported.
        ad.mediationManager?.bestEcpm?.let { best ->
            AdReporter.report(requestId, AdStatus.AdLoaded, adType = AdType.Feed, sdkName = best.sdkName.orEmpty(), ecpm = AdReporter.ecpmToInt(best.ecpm))
        }
        resume(LoadSuccess(TtFeedAdWrapper(ad, requestId)))
    }
}

/**
 * The express render of a feed ad: on success its view goes into the renderer's container and the
 * callback hears onRenderSuccess with the container's size; a failed render is reported as
 * onError and the renderer's fallback shows.
 */
class ExpressRenderListener(
    private val renderCallback: RenderCallback,
    private val feedAd: TtFeedAdWrapper,
    private val renderer: TtNativeAdRenderer,
) : MediationExpressRenderListener {

    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        // The wrapper's view wins over the one the SDK passes; with neither, the render counts as
        // failed.
        val adView = feedAd.adView ?: view
        if (adView == null) {
            renderCallback.onError(-1, "feed ad has no view")
            return
        }
        val container = renderer.adContainer
        container.visibility = View.VISIBLE
        container.removeAllViews()
        // Detached first, since addView throws for a view that still has a parent.
        ScreenUtils.removeFromParent(adView)
        container.addView(adView)
        TtNativeAdRenderer.shownAds.add(feedAd)
        // Posted so the size is read after the container has been laid out; before that, both
        // values are 0.
        container.post { renderCallback.onRenderSuccess(feedAd, container.width, container.height) }
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        AppLogger.error(TAG, "FeedAd render failed, code $code, message $msg")
        renderCallback.onError(code, msg)
        // The error is reported before the fallback is drawn; with no fallback set, nothing is
        // drawn.
        renderer.onRenderFail?.invoke(renderer.activity, renderer.adContainer)
    }

    override fun onAdClick() {
        AdReporter.report(feedAd.requestId, AdStatus.AdClicked, adType = AdType.Feed)
        renderCallback.onClick(feedAd)
    }

    override fun onAdShow() {
        // Both reports use the same converted value and run only when the mediation manager has a
        // show eCPM.
        feedAd.ttFeedAd.mediationManager?.showEcpm?.let { ecpm ->
            val value = AdReporter.ecpmToInt(ecpm.ecpm)
            AdReporter.reportEcpm(ecpm.sdkName.orEmpty(), AdType.Feed, value)
            AdReporter.report(feedAd.requestId, AdStatus.AdShowed, adType = AdType.Feed, sdkName = ecpm.sdkName.orEmpty(), ecpm = value)
        }
    }
}

/** The SDK's dislike choice closes the feed ad: its container is emptied and the callback hears the close. */
class DislikeCallback(
    private val renderCallback: RenderCallback,
    private val feedAd: TtFeedAdWrapper,
    private val renderer: TtNativeAdRenderer,
) : TTAdDislike.DislikeInteractionCallback {
    override fun onShow() {}

    override fun onSelected(position: Int, value: String?, enforce: Boolean) {
        AppLogger.info(TAG, "FeedAd disliked: $value")
        // Emptying the container and dropping the ad from shownAds undo what onRenderSuccess did.
        renderer.adContainer.removeAllViews()
        TtNativeAdRenderer.shownAds.remove(feedAd)
        AdReporter.report(feedAd.requestId, AdStatus.AdClosed, adType = AdType.Feed)
        renderCallback.onAdClosed(feedAd)
    }

    override fun onCancel() {}
}
