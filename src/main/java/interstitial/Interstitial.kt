/*
 * Loads and shows a full-screen video ad through the ad SDK, and tags every report about one ad
 * with the same random request id. The loader suspends its caller until the SDK answers. It
 * resumes with LoadSuccess only once the video is cached, and with LoadFailure(-6, ...) on an
 * error or a null ad. InterstitialAd carries the SDK ad and the id into InterstitialShowHandler.
 * The handler checks readiness, attaches the interaction listener and shows the ad, reporting
 * show, click and close.
 */
package interstitial

import adreport.AdStatus
import adreport.AdType
import adreport.AdReporter
import ads.AdData
import ads.AdHandler
import ads.AdListener
import ads.AdLoader
import ads.LoadFailure
import ads.LoadSuccess
import ads.RenderCallback
import ads.AdSdkState
import android.app.Activity
import android.view.View
import app.dialog2.AppLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.UUID
import kotlin.coroutines.resume

private const val TAG = "CJAdSdk.AdLoad.Interstitial"

/** A loaded interstitial (the SDK's full-screen video ad). */
class InterstitialAd(val nativeAd: TTFullScreenVideoAd, override val requestId: String) : AdData {
    override val adView: View? get() = null

    override fun destroy() {
        nativeAd.mediationManager?.destroy()
    }
}

/** Loads one interstitial; resumes once with [LoadSuccess] or [LoadFailure]. */
class InterstitialAdLoader : AdLoader {
    /**
     * Each call makes a fresh random request id, which InterstitialAd carries on so the load,
     * show, click and close reports of one ad share it.
     */
    override suspend fun load(activity: Activity): Any? = suspendCancellableCoroutine { continuation ->
        val requestId = UUID.randomUUID().toString()
        AppLogger.info(TAG, "start to load interstitial, requestId $requestId.")
        // The code id is read from AdSdkState's config on every load, so a config change applies
        // to the next request. Sound is on at full volume.
        val slot = AdSlot.Builder()
            .setCodeId(AdSdkState.currentConfig().slot.codeId)
            .setOrientation(1)
            .setMediationAdSlot(MediationAdSlot.Builder().setMuted(false).setVolume(1f).setBidNotify(true).build())
            .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                AppLogger.error(TAG, "interstitial load failed, requestId $requestId, code $code, message $message.")
                AdReporter.report(requestId, AdStatus.AdError, adType = AdType.Interstitial, errorCode = code.toString())
                // The guard keeps the continuation to one resume, because a second resume would
                // throw IllegalStateException. It also skips an error that arrives after the ad
                // was delivered or the caller was cancelled.
                if (continuation.isActive) continuation.resume(LoadFailure(-6, message))
            }

            // This only logs; success is resumed solely from the cached callback below.
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                AppLogger.info(TAG, "interstitial loaded, requestId $requestId.")
            }

            override fun onFullScreenVideoCached() {}

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (!continuation.isActive) return
                if (ad == null) {
                    continuation.resume(LoadFailure(-6, "interstitial ad is null."))
                    return
                }
                // The load report needs the mediation winner. Without a manager or a best eCPM the
                // report is skipped, but the ad is still delivered.
                ad.mediationManager?.bestEcpm?.let { best ->
                    AdReporter.report(requestId, AdStatus.AdLoaded, adType = AdType.Interstitial, sdkName = best.sdkName.orEmpty(), ecpm = AdReporter.ecpmToInt(best.ecpm))
                }
                continuation.resume(LoadSuccess(InterstitialAd(ad, requestId)))
            }
        })
    }
}

/**
 * Shows a loaded interstitial: the listener hears onAdSuccess when it shows and onAdClosed when it
 * is closed; a [RenderCallback] listener also hears onFail(-1) when the ad is not ready.
 */
class InterstitialShowHandler(val activity: Activity) : AdHandler {
    override fun show(adData: AdData, listener: AdListener) {
        val ad = adData as InterstitialAd
        val native = ad.nativeAd
        // Comparing with false lets a null mediation manager go ahead with the show. When the ad
        // is not ready, only a RenderCallback listener hears about it; other listeners get no
        // call.
        if (native.mediationManager?.isReady == false) {
            AppLogger.info(TAG, "interstitial is not ready to show, skip.")
            (listener as? RenderCallback)?.onFail(-1)
            return
        }
        // The listener is attached before showFullScreenVideoAd, so the first onAdShow is not
        // missed.
        native.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                AppLogger.info(TAG, "interstitial onAdShow")
                // The shown ad's eCPM is reported both as a price sample and on the show row. Both
                // reports are skipped when the SDK gives none, yet the caller still hears
                // onAdSuccess.
                native.mediationManager?.showEcpm?.let { ecpm ->
                    val value = AdReporter.ecpmToInt(ecpm.ecpm)
                    AdReporter.reportEcpm(ecpm.sdkName.orEmpty(), AdType.Interstitial, value)
                    AdReporter.report(ad.requestId, AdStatus.AdShowed, adType = AdType.Interstitial, sdkName = ecpm.sdkName.orEmpty(), ecpm = value)
                }
                listener.onAdSuccess(ad, 0, 0)
            }

            override fun onAdVideoBarClick() {
                AdReporter.report(ad.requestId, AdStatus.AdClicked, adType = AdType.Interstitial)
            }

            override fun onAdClose() {
                AppLogger.info(TAG, "interstitial onAdClose")
                AdReporter.report(ad.requestId, AdStatus.AdClosed, adType = AdType.Interstitial)
                listener.onAdClosed(ad)
            }

            override fun onVideoComplete() {}

            override fun onSkippedVideo() {}
        })
        native.showFullScreenVideoAd(activity)
    }
}
