// Stand-ins for the Pangle SDK's ad objects (com.bytedance.sdk.openadsdk: CSJSplashAd, CSJAdError,
// CSJSplashCloseType, TTRewardVideoAd, TTFullScreenVideoAd, TTNativeAd, TTFeedAd,
// TTNativeExpressAd, TTAdDislike) with the listeners the app implements.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.mediation.manager.MediationExpressManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager

class CSJAdError(val code: Int, val msg: String?) {
    override fun toString() = "CSJAdError(code=$code, msg=$msg)"
}

/** Why a splash closed. */
object CSJSplashCloseType {
    const val CLICK_SKIP = 1
    const val COUNT_DOWN_OVER = 2
    const val CLICK_JUMP = 3
}

interface CSJSplashAd {
    /** The splash's view; showSplashView puts it in a container, or the app adds it itself. */
    val splashView: View
    val mediationManager: MediationSplashManager
    fun showSplashView(container: ViewGroup?)
    fun setSplashAdListener(listener: SplashAdListener?)

    interface SplashAdListener {
        fun onSplashAdShow(ad: CSJSplashAd?)
        fun onSplashAdClick(ad: CSJSplashAd?)
        fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int)
    }
}

interface TTRewardVideoAd {
    val mediationManager: MediationRewardManager
    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?)
    fun showRewardVideoAd(activity: Activity?)

    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?)
        fun onSkippedVideo()
    }
}

interface TTFullScreenVideoAd {
    val mediationManager: MediationFullScreenManager
    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener?)
    fun showFullScreenVideoAd(activity: Activity?)

    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
    }
}

interface TTAdDislike {
    interface DislikeInteractionCallback {
        fun onShow()
        fun onSelected(position: Int, value: String?, enforce: Boolean)
        fun onCancel()
    }
}

interface TTNativeAd {
    /** The rendered view, once render() succeeded. */
    val adView: View
    fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback?)
    /** A MediationExpressRenderListener is also told of show, click and a failed render. */
    fun setExpressRenderListener(listener: ExpressRenderListener?)
    fun render()
    fun destroy()

    interface ExpressRenderListener {
        fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean)
    }
}

interface TTFeedAd : TTNativeAd {
    val mediationManager: MediationNativeManager
}

interface TTNativeExpressAd {
    val expressAdView: View
    val mediationManager: MediationExpressManager
    fun setExpressInteractionListener(listener: ExpressAdInteractionListener?)
    fun setDislikeCallback(activity: Activity?, callback: TTAdDislike.DislikeInteractionCallback?)
    fun render()
    fun destroy()

    interface ExpressAdInteractionListener {
        fun onAdClicked(view: View?, type: Int)
        fun onAdShow(view: View?, type: Int)
        fun onRenderFail(view: View?, msg: String?, code: Int)
        fun onRenderSuccess(view: View?, width: Float, height: Float)
    }
}
