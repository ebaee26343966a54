/*
 * Loads and shows splash ads through the ad SDK. SplashLoader.launch checks consent, then waits
 * for AdManager to be initialized and loads, all within one timeout. The load turns the SDK's
 * callbacks into one resumed result: a SuccessResult wrapping a SplashAd, given only after the ad
 * has rendered. SplashShower attaches that SplashAd to a container and turns the SDK's show, click
 * and close events into reports and the caller's callbacks. A random request id made for each load
 * ties together every report about that ad.
 */
package ads

import adreport.AdStatus
import adreport.AdType
import adreport.AdReporter
import android.app.Activity
import android.view.ViewGroup
import app.dialog2.AppLogger
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.pelsavel.android.me.core.splash.SplashAd
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import kotlin.coroutines.resume

private const val TAG = "CJAdSdk.AdLoad.Splash"

/**
 * Loads one splash ad: [SuccessResult] with a [SplashAd] once it is rendered, else [ErrorResult]
 * (-6 without consent, -7 when the SDK's start and the load take longer than [timeoutMs]).
 */
class SplashLoader(private val timeoutMs: Long = 5_000L) {
    suspend fun launch(activity: Activity): AdResult {
        // Consent is checked before anything else, so no SDK call is made without it.
        if (!AdLocalCache.isPrivacyAgree()) {
            AppLogger.log(TAG, "splash skipped, privacy not agreed.")
            return ErrorResult(-6, "privacy not agreed.")
        }
        // The SDK starts once the ad config is in; waiting for it counts toward the timeout.
        return withTimeoutOrNull(timeoutMs) {
            // first { it } suspends until initialized emits true; the load then starts inside the
            // same timeout.
            AdManager.initialized.first { it }
            load(activity)
        } ?: ErrorResult(-7, "splash load timeout.")
    }

    /**
     * suspendCancellableCoroutine lets the timeout above cancel the wait; callbacks that come
     * later find the continuation inactive and do not resume it.
     */
    private suspend fun load(activity: Activity): AdResult = suspendCancellableCoroutine { continuation ->
        val requestId = UUID.randomUUID().toString()
        val metrics = activity.resources.displayMetrics
        AppLogger.log(TAG, "start to load splash, requestId $requestId.")
        // The accepted image size is the full screen in pixels, for example 1080 by 2340 on such a
        // display.
        val slot = AdSlot.Builder()
            .setCodeId(AdSdkState.currentConfig().slot.codeId)
            .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
            .build()
        // The SDK gets the same timeoutMs as its own load timeout, in whole milliseconds.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, object : TTAdNative.CSJSplashAdListener {
            // A loaded ad is not a result yet; only onSplashRenderSuccess or a failure resumes the
            // caller.
            override fun onSplashLoadSuccess(ad: CSJSplashAd?) {}

            override fun onSplashLoadFail(error: CSJAdError?) {
                fail(error)
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
                // isActive guards against a second resume once another callback or the timeout has
                // already ended the wait.
                if (!continuation.isActive) return
                if (ad == null) {
                    continuation.resume(ErrorResult(-6, "splash ad is null."))
                    return
                }
                // The load report is sent only when mediation names a best eCPM; the result is
                // returned either way.
                ad.mediationManager?.bestEcpm?.let { best ->
                    AdReporter.report(requestId, AdStatus.AdLoaded, adType = AdType.Splash, sdkName = best.sdkName.orEmpty(), ecpm = AdReporter.ecpmToInt(best.ecpm))
                }
                continuation.resume(SuccessResult(SplashAd(ad, requestId)))
            }

            override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) {
                fail(error)
            }

            private fun fail(error: CSJAdError?) {
                AppLogger.error(TAG, "splash load failed, requestId $requestId, code ${error?.code}, ${error?.msg}")
                AdReporter.report(requestId, AdStatus.AdError, adType = AdType.Splash, errorCode = error?.code?.toString().orEmpty())
                // A null error gives code -6 and a null message; the report above then carries an
                // empty error code.
                if (continuation.isActive) continuation.resume(ErrorResult(error?.code ?: -6, error?.msg))
            }
        }, timeoutMs.toInt())
    }
}

/**
 * Shows a loaded splash ad in [container]: [onShow] when it shows, [onFinish] when it closes
 * (skipped, clicked through or timed out).
 */
class SplashShower(
    private val container: ViewGroup,
    private val onShow: (SplashAd) -> Unit,
    private val onFinish: () -> Unit,
) : AdRenderer {

    override fun render(ad: AdData, renderCallback: RenderCallback) {
        // The ad must be a SplashAd or the cast throws; here the show goes to onShow with the
        // container's size at that moment, and the close goes to onAdClosed.
        show(ad as SplashAd, { renderCallback.onShow(it, container.width, container.height) }, { renderCallback.onAdClosed(ad) })
    }

    override fun load(splashAd: SplashAd, adInfo: AdInfo) {
        // The splash path ignores adInfo and uses the callbacks given to the constructor.
        show(splashAd, onShow, onFinish)
    }

    private fun show(splashAd: SplashAd, shown: (SplashAd) -> Unit, finished: () -> Unit) {
        splashAd.nativeAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd?) {
                // The eCPM reports need showEcpm from mediation, but shown runs in every case.
                ad?.mediationManager?.showEcpm?.let { ecpm ->
                    val value = AdReporter.ecpmToInt(ecpm.ecpm)
                    AdReporter.reportEcpm(ecpm.sdkName.orEmpty(), AdType.Splash, value)
                    AdReporter.report(splashAd.requestId, AdStatus.AdShowed, adType = AdType.Splash, sdkName = ecpm.sdkName.orEmpty(), ecpm = value)
                }
                shown(splashAd)
            }

            override fun onSplashAdClick(ad: CSJSplashAd?) {
                AdReporter.report(splashAd.requestId, AdStatus.AdClicked, adType = AdType.Splash)
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                AdReporter.report(splashAd.requestId, AdStatus.AdClosed, adType = AdType.Splash)
                // closeType is not read; every close reports AdClosed and calls finished.
                finished()
            }
        })
        // Clearing the container first leaves the splash view as its only child.
        container.removeAllViews()
        splashAd.nativeAd.showSplashView(container)
    }
}
