/*
 * Turns the SDK's load callbacks into a resume of the loader's continuation. A load error resumes
 * with LoadFailure(-6) after a toast and an error report. The cache-complete callback resumes with
 * LoadSuccess wrapping the ad, or with LoadFailure(-6) if the ad is null.
 */
package app.reward

import adreport.AdStatus
import adreport.AdType
import adreport.AdReporter
import ads.AdHelper
import ads.LoadFailure
import ads.LoadSuccess
import android.app.Activity
import app.dialog2.AppLogger
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class TtRewardLoadListener(private val requestId:String,private val activity: Activity,private val continuation: Continuation<Any?>):
    TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String) {
        AppLogger.error("CJAdSdk.AdLoad.Reward",
            "reward ad load failed, requestId $requestId , code $code, message $message.")
        AdHelper.showToast(activity,"广告加载失败，请重试~")
        AdReporter.report(requestId, AdStatus.AdError, adType = AdType.RewardVideo, errorCode = code.toString())
        continuation.resume(LoadFailure(-6,message))
    }

    override fun onRewardVideoCached() {
    }

    /**
     * Loading alone does not resume the coroutine; the caller keeps waiting until the material is
     * cached.
     */
    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        AppLogger.info("CJAdSdk.AdLoad.Reward", "reward ad load success, requestId $requestId.")
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) { //广告素材缓存完成
        ad?.let {
            AppLogger.info("CJAdSdk.AdLoad.Reward","reward video cached, requestId $requestId.")
            // The loaded status is reported only when a best eCPM exists, but success resumes
            // either way.
            ad.mediationManager?.bestEcpm?.let { bestEcpm ->
                AdReporter.ecpmToInt(bestEcpm.ecpm).apply {
                    AdReporter.report(requestId,AdStatus.AdLoaded, adType = AdType.RewardVideo, sdkName = bestEcpm.sdkName.orEmpty(),ecpm = this)
                }
            }
            continuation.resume(LoadSuccess(TtRewardAd(ad, requestId)))
        } ?: run {
            AdHelper.showToast(activity,"广告加载失败，请重试~")
            AppLogger.error("CJAdSdk.AdLoad.Reward","reward video cached, requestId $requestId , but ad is null.")
            continuation.resume(LoadFailure(-6,"reward ad is null."))
        }
    }
}
