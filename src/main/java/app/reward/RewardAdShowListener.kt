/*
 * Handles the SDK's playback events for one shown reward video and turns them into RenderCallback
 * results. The shared rewardVerified flag is written when the reward arrives and read on close, so
 * the close event decides between onReward and onFail(0). On show, it reports eCPM and overlays a
 * tip view on the content frame of the activity held by the splash ad manager. On close, it
 * removes that view again by its id.
 */
package app.reward

import adreport.AdStatus
import adreport.AdType
import adreport.AdReporter
import ads.AdHelper
import ads.RenderCallback
import ads.AdSdkState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.dialog2.AppLogger
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.csks.healthysteps.R
import com.pelsavel.android.me.repository.localcache.AdConfigCache
import com.dalbenix.nhealthywalk.databinding.DialogRewardVideoTipBinding
import kotlin.jvm.internal.Ref

class RewardAdShowListener(
    private val ttAd: TTRewardVideoAd,
    private val showHandler:RewardShowHandler,
    private val callback:RenderCallback,
    private val adWrapper:TtRewardAd,
    private val rewardVerified: Ref.BooleanRef,
): TTRewardVideoAd.RewardAdInteractionListener{
    override fun onAdShow() {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onAdShow")
        // Skipped when there is no mediation manager or no show eCPM. Otherwise the converted
        // value goes to the handler's ecpmCallback, the eCPM report and the shown-status report.
        ttAd.mediationManager?.showEcpm?.let { showEcpm ->
            AdReporter.ecpmToInt(showEcpm.ecpm).apply {
                showHandler.ecpmCallback.invoke(adWrapper.requestId, this)
                AdReporter.reportEcpm(showEcpm.sdkName.orEmpty(), AdType.RewardVideo, this)
                AdReporter.report(adWrapper.requestId,AdStatus.AdShowed,adType = AdType.RewardVideo, sdkName = showEcpm.sdkName.orEmpty(),ecpm = this)
            }
        }
        // The tip is built only when both the activity reference and a tip config exist. The view
        // is inflated from the handler's activity but added to the referenced activity.
        AdSdkState.getSplashAdManager().activityRef.get()?.let { fragmentActivity ->
            AdSdkState.currentConfig().tip?.let { tip ->
                tip.binding = DialogRewardVideoTipBinding.inflate(LayoutInflater.from(showHandler.activity))
                val tipView = tip.binding.root
                tip.binding.mustTipTv.text = "奖励申请中(${AdConfigCache.businessId})...请勿退出"
                // This fixed id lets onAdClose find and remove the view.
                tipView.id = R.id.id_reward_custom_float_view
                fragmentActivity.window.decorView.findViewById<FrameLayout>(android.R.id.content).addView(tipView)
            }
        }
        callback.onShow(adWrapper, 0, 0)
    }

    override fun onAdVideoBarClick() {
    }

    override fun onAdClose() {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onAdClose ， rewardVerified ${rewardVerified.element}")
        AdSdkState.getSplashAdManager().activityRef.get()?.let { activity ->
            val contentView = activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)
            val tipView = contentView.findViewById<View>(R.id.id_reward_custom_float_view)
            if (tipView != null) contentView.removeView(tipView)

        }
        // A reward counts only if onRewardArrived last reported it as valid; if that callback
        // never came, the flag stays false.
        if (rewardVerified.element) {
            callback.onReward()
        } else {
            callback.onFail(0)
        }
    }

    override fun onVideoComplete() {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onVideoComplete")
    }

    override fun onVideoError() {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onVideoError")
        AdHelper.showToast(showHandler.activity,"广告加载失败，请重试~")
        // A playback error fails the callback with -2 right away, without waiting for close.
        callback.onFail(-2)
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onRewardArrived $isRewardValid")
        rewardVerified.element = isRewardValid
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
    }

    override fun onSkippedVideo() {
        AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd onSkippedVideo")
    }
}
