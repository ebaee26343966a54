/*
 * Requests one reward video for the configured slot and suspends until TtRewardLoadListener
 * resumes the coroutine with the load outcome.
 */
package app.reward

import ads.AdHelper
import ads.AdLoader
import ads.AdSdkState
import android.app.Activity
import app.dialog2.AppLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

class RewardAdLoader : AdLoader {
    override suspend fun loadRewardAd(activity: Activity): Any? {
        // Suspends until TtRewardLoadListener resumes with LoadSuccess or LoadFailure; the caller's
        // timeout cancels the wait if the SDK never calls back.
        return suspendCancellableCoroutine { continuation ->
            val requestId: String = UUID.randomUUID().toString()
            // A fresh UUID for each call tags this request in the logs and in every report that
            // the listener and TtRewardAd make.
            AppLogger.info(
                "CJAdSdk.AdLoad.Reward",
                "start to load reward ad, requestId $requestId."
            )
            AdHelper.showToast(activity, "加载中，请稍后~")
            val adNative: TTAdNative =
                TTAdSdk.getAdManager().createAdNative(activity)
            // Mediation settings: unmuted at full volume (1.0f), with bid notification turned on.
            val mediationAdSlot: MediationAdSlot =
                MediationAdSlot.Builder().setMuted(false).setVolume(1.0f).setBidNotify(true)
                    .build()
            // The code ID is read from the current config at load time. The listener receives the
            // continuation so it can resume it.
            adNative.loadRewardVideoAd(
                AdSlot.Builder()
                    .setCodeId(AdSdkState.currentConfig().slot.codeId)
                    .setOrientation(1)
                    .setMediationAdSlot(mediationAdSlot)
                    .build(), TtRewardLoadListener(requestId,activity,continuation)
            )
        }
    }
}
