// The Pangle stand-in ads behind TTAdNative: each load answers on the main looper after
// StandIn.loadDelayMs. Splash, feed and express ads are a plain placeholder view (a coloured box
// with "广告" and a close/skip mark); reward and full-screen videos cover the activity's content
// with it for StandIn.playMs, then complete (the reward video rewards) and close.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener
import com.bytedance.sdk.openadsdk.mediation.manager.AdState
import com.bytedance.sdk.openadsdk.mediation.manager.MediationExpressManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager
import standin.StandIn

/** Views are made with the context the loader was created with (the activity, as the app does). */
internal class StandInAdNative(private val context: Context) : TTAdNative {

    private fun load(onFail: (Int, String) -> Unit, onLoad: () -> Unit) {
        StandIn.post {
            val failure = StandIn.takeFailure()
            if (failure != null) onFail(failure.first, failure.second) else onLoad()
        }
    }

    /**
     * The timeout argument is ignored in this stub, and the answer comes only when the posted load
     * runs. The SDK instead reports a failure when a splash load takes longer than the timeout, in
     * milliseconds.
     */
    override fun loadSplashAd(adSlot: AdSlot, listener: TTAdNative.CSJSplashAdListener, timeout: Int) {
        load({ code, msg -> listener.onSplashLoadFail(CSJAdError(code, msg)) }) {
            val ad = StandInSplashAd(context, adSlot)
            listener.onSplashLoadSuccess(ad)
            listener.onSplashRenderSuccess(ad)
        }
    }

    override fun loadRewardVideoAd(adSlot: AdSlot, listener: TTAdNative.RewardVideoAdListener) {
        load(listener::onError) {
            val ad = StandInRewardVideoAd(adSlot)
            listener.onRewardVideoAdLoad(ad)
            listener.onRewardVideoCached()
            listener.onRewardVideoCached(ad)
        }
    }

    override fun loadFullScreenVideoAd(adSlot: AdSlot, listener: TTAdNative.FullScreenVideoAdListener) {
        load(listener::onError) {
            val ad = StandInFullScreenVideoAd(adSlot)
            listener.onFullScreenVideoAdLoad(ad)
            listener.onFullScreenVideoCached()
            listener.onFullScreenVideoCached(ad)
        }
    }

    override fun loadFeedAd(adSlot: AdSlot, listener: TTAdNative.FeedAdListener) {
        load(listener::onError) {
            // This stub always returns exactly adSlot.adCount ads, whereas the SDK returns at most
            // that many and may return fewer.
            listener.onFeedAdLoad(MutableList<TTFeedAd>(adSlot.adCount) { StandInFeedAd(context, adSlot) })
        }
    }

    override fun loadNativeExpressAd(adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {
        load(listener::onError) {
            listener.onNativeExpressAdLoad(
                MutableList<TTNativeExpressAd>(adSlot.adCount) { StandInExpressAd(context, adSlot) }
            )
        }
    }

    override fun loadBannerExpressAd(adSlot: AdSlot, listener: TTAdNative.NativeExpressAdListener) {
        loadNativeExpressAd(adSlot, listener)
    }
}

/** Covers an activity's content with the placeholder while a video "plays". */
private class VideoScreen(
    activity: Activity,
    color: Int,
    private val onClick: () -> Unit,
    private val onComplete: () -> Unit,
    private val onSkip: () -> Unit,
    private val onClose: () -> Unit
) {
    private var done = false
    private val view = StandIn.placeholder(activity, color, "跳过") { skip() }
    private val completion: Runnable

    init {
        view.setOnClickListener { onClick() }
        activity.findViewById<ViewGroup>(android.R.id.content)
            .addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        completion = StandIn.post(StandIn.playMs) {
            done = true
            onComplete()
            close()
        }
    }

    private fun skip() {
        if (done) return
        done = true
        StandIn.cancel(completion)
        onSkip()
        close()
    }

    private fun close() {
        (view.parent as? ViewGroup)?.removeView(view)
        onClose()
    }
}

private class StandInRewardVideoAd(slot: AdSlot) : TTRewardVideoAd {
    private val state = AdState(slot.codeId)
    override val mediationManager = MediationRewardManager(state)
    private var listener: TTRewardVideoAd.RewardAdInteractionListener? = null

    override fun setRewardAdInteractionListener(listener: TTRewardVideoAd.RewardAdInteractionListener?) {
        this.listener = listener
    }

    override fun showRewardVideoAd(activity: Activity?) {
        if (activity == null || !mediationManager.isReady) return
        if (StandIn.takeFailure() != null) {
            StandIn.post { listener?.onVideoError() }
            return
        }
        state.shown = true
        // In this stub the video is an overlay on the given activity's content view, and the
        // reward is always reported with amount 0 and an empty name. The SDK plays the video in an
        // activity of its own and reports the reward configured for the ad.
        VideoScreen(
            activity, Color.rgb(0xFF, 0x98, 0x00),
            onClick = { listener?.onAdVideoBarClick() },
            onComplete = {
                listener?.onVideoComplete()
                listener?.onRewardVerify(true, 0, "", 0, "")
                listener?.onRewardArrived(true, 0, Bundle())
            },
            onSkip = { listener?.onSkippedVideo() },
            onClose = { listener?.onAdClose() }
        )
        listener?.onAdShow()
    }
}

private class StandInFullScreenVideoAd(slot: AdSlot) : TTFullScreenVideoAd {
    private val state = AdState(slot.codeId)
    override val mediationManager = MediationFullScreenManager(state)
    private var listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null

    override fun setFullScreenVideoAdInteractionListener(listener: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener?) {
        this.listener = listener
    }

    override fun showFullScreenVideoAd(activity: Activity?) {
        if (activity == null || !mediationManager.isReady) return
        state.shown = true
        VideoScreen(
            activity, Color.rgb(0x9C, 0x27, 0xB0),
            onClick = { listener?.onAdVideoBarClick() },
            onComplete = { listener?.onVideoComplete() },
            onSkip = { listener?.onSkippedVideo() },
            onClose = { listener?.onAdClose() }
        )
        listener?.onAdShow()
    }
}

private class StandInSplashAd(private val context: Context, slot: AdSlot) : CSJSplashAd {
    private val state = AdState(slot.codeId)
    override val mediationManager = MediationSplashManager(state)
    private var listener: CSJSplashAd.SplashAdListener? = null
    private var countdown: Runnable? = null
    private var closed = false

    override val splashView: View by lazy {
        StandIn.placeholder(context, Color.rgb(0x4C, 0xAF, 0x50), "跳过") { close(CSJSplashCloseType.CLICK_SKIP) }.apply {
            setOnClickListener { listener?.onSplashAdClick(this@StandInSplashAd) }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = shown()
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    override fun showSplashView(container: ViewGroup?) {
        if (container == null) return
        (splashView.parent as? ViewGroup)?.removeView(splashView)
        container.addView(splashView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun setSplashAdListener(listener: CSJSplashAd.SplashAdListener?) {
        this.listener = listener
    }

    /** First time on screen: reported, then the countdown runs. */
    private fun shown() {
        if (state.shown || state.destroyed) return
        state.shown = true
        listener?.onSplashAdShow(this)
        countdown = StandIn.post(StandIn.splashMs) { close(CSJSplashCloseType.COUNT_DOWN_OVER) }
    }

    private fun close(type: Int) {
        if (closed) return
        closed = true
        countdown?.let(StandIn::cancel)
        listener?.onSplashAdClose(this, type)
    }
}

/**
 * A feed or express ad's view: shown (reported once) when rendered and on screen; a tap is a
 * click; the close mark is a dislike when the app set a dislike callback, else it removes the view.
 */
private abstract class ViewAd(private val context: Context, slot: AdSlot, private val color: Int) {
    val state = AdState(slot.codeId)
    private var dislike: TTAdDislike.DislikeInteractionCallback? = null
    private var rendered = false
    /** Size in dp: the requested express size; a zero height is 9:16 of the width, or 150. */
    val widthDp = slot.expressViewAcceptedWidth
    val heightDp = slot.expressViewAcceptedHeight.takeIf { it > 0f }
        ?: if (widthDp > 0f) widthDp * 9f / 16f else 150f

    val view: View by lazy {
        StandIn.placeholder(context, color, "关闭") { closePressed() }.apply {
            layoutParams = ViewGroup.LayoutParams(
                if (widthDp > 0f) StandIn.dp(context, widthDp) else ViewGroup.LayoutParams.MATCH_PARENT,
                StandIn.dp(context, heightDp)
            )
            setOnClickListener { clicked() }
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = maybeShown()
                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    init {
        state.onDestroy = { (view.parent as? ViewGroup)?.removeView(view) }
    }

    abstract fun renderFailed(code: Int, msg: String)
    abstract fun renderSucceeded()
    abstract fun shown()
    abstract fun clicked()

    fun setDislike(callback: TTAdDislike.DislikeInteractionCallback?) {
        dislike = callback
    }

    fun renderLater() {
        StandIn.post {
            if (state.destroyed) return@post
            val failure = StandIn.takeFailure() ?: (-1 to "render failed").takeIf { StandIn.renderFails }
            if (failure != null) {
                renderFailed(failure.first, failure.second)
            } else {
                rendered = true
                renderSucceeded()
                maybeShown()
            }
        }
    }

    private fun maybeShown() {
        if (!rendered || state.shown || state.destroyed || !view.isAttachedToWindow) return
        state.shown = true
        shown()
    }

    private fun closePressed() {
        val callback = dislike
        if (callback != null) {
            // This stub skips the dislike dialog: onShow and onSelected come at once, with
            // position 0 and a fixed reason. The SDK shows a dialog and calls onSelected with the
            // reason the user picks.
            callback.onShow()
            callback.onSelected(0, "不感兴趣", false)
        } else {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}

private class StandInFeedAd(context: Context, slot: AdSlot) : TTFeedAd {
    private val ad = object : ViewAd(context, slot, Color.rgb(0x21, 0x96, 0xF3)) {
        override fun renderFailed(code: Int, msg: String) {
            (listener as? MediationExpressRenderListener)?.onRenderFail(view, msg, code)
        }
        override fun renderSucceeded() {
            listener?.onRenderSuccess(view, widthDp, heightDp, true)
        }
        override fun shown() {
            (listener as? MediationExpressRenderListener)?.onAdShow()
        }
        override fun clicked() {
            (listener as? MediationExpressRenderListener)?.onAdClick()
        }
    }
    private var listener: TTNativeAd.ExpressRenderListener? = null
    override val mediationManager = MediationNativeManager(ad.state)
    override val adView: View get() = ad.view

    override fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback?) {
        ad.setDislike(callback)
    }

    override fun setExpressRenderListener(listener: TTNativeAd.ExpressRenderListener?) {
        this.listener = listener
    }

    override fun render() = ad.renderLater()

    override fun destroy() = mediationManager.destroy()
}

private class StandInExpressAd(context: Context, slot: AdSlot) : TTNativeExpressAd {
    private val ad = object : ViewAd(context, slot, Color.rgb(0x3F, 0x51, 0xB5)) {
        override fun renderFailed(code: Int, msg: String) {
            listener?.onRenderFail(view, msg, code)
        }
        override fun renderSucceeded() {
            listener?.onRenderSuccess(view, widthDp, heightDp)
        }
        override fun shown() {
            listener?.onAdShow(view, 2)
        }
        override fun clicked() {
            listener?.onAdClicked(view, 2)
        }
    }
    private var listener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    override val mediationManager = MediationExpressManager(ad.state)
    override val expressAdView: View get() = ad.view

    override fun setExpressInteractionListener(listener: TTNativeExpressAd.ExpressAdInteractionListener?) {
        this.listener = listener
    }

    override fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback?) {
        ad.setDislike(callback)
    }

    override fun render() = ad.renderLater()

    override fun destroy() = mediationManager.destroy()
}
