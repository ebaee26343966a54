/*
 * Shows a loaded TtRewardAd if its mediation manager reports ready, wiring in a
 * RewardAdShowListener that shares a fresh reward flag. Otherwise it shows a toast and fails the
 * callback with -1.
 */
package app.reward

import ads.AdData
import ads.AdHandler
import ads.AdHelper
import ads.AdListener
import ads.RenderCallback
import android.app.Activity
import app.dialog2.AppLogger
import kotlin.jvm.internal.Ref

class RewardShowHandler(val activity: Activity,val ecpmCallback:(String,Int)->Unit) :
    AdHandler {
    override fun show(adData: AdData, listener: AdListener) {
        val adWrapper = adData as TtRewardAd
        val callback = listener as RenderCallback
        // A new flag for each show, so one ad's reward state never carries into the next show.
        val rewardVerified = Ref.BooleanRef()
        adWrapper.nativeAd.apply {
            if (mediationManager.isReady) {
                setRewardAdInteractionListener(RewardAdShowListener(this,this@RewardShowHandler,callback,adWrapper,rewardVerified))
                showRewardVideoAd(activity)
            } else {
                AdHelper.showToast(activity,"广告加载失败，请重试~")
                AppLogger.info("CJAdSdk.AdLoad.Reward","RewardAd is not ready to show, skip.")
                callback.onFail(-1)
            }
        }
    }
}
