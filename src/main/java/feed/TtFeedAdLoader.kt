package feed

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import ads.AdLoader
import ads.AdSdkState
import app.dialog2.AppLogger
import app.dialog2.ScreenUtils
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

class TtFeedAdLoader(private val width: Int) : AdLoader {
    override suspend fun load(activity: Activity): Any? {
        return suspendCancellableCoroutine { continuation ->
            val requestId = UUID.randomUUID().toString()
            AppLogger.info("CJAdSdk.AdLoad.Feed", "FeedAd start to load , requestId $requestId")
            val adNative = TTAdSdk.getAdManager().createAdNative(activity)
            val imageAcceptedWidth = width
            val imageAcceptedHeight = 0
            // Width arrives in pixels and the express size is in dp. For example, 1080 px at
            // density 3.0 gives 360.5, which truncates to 360 dp.
            val adSlot = AdSlot.Builder()
                .setCodeId(AdSdkState.currentConfig().slot.codeId)
                // pixel width converted to dp, rounded to a whole number
                .setExpressViewAcceptedSize(
                    (width / ScreenUtils.density + 0.5f).toInt().toFloat(),
                    0f
                ) //期望模板广告view的大小，单位dp
                .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                .setAdCount(1)
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(false)
                        .setVolume(1f)
                        .setBidNotify(true)
                        .build()
                )
                .build()
            // The continuation goes to the callback and nothing here resumes it, so load stays
            // suspended until the SDK calls back or the caller cancels the wait.
            adNative.loadFeedAd(
                adSlot,
                FeedLoadCallback(
                    requestId,
                    continuation
                )
            )
        }
    }

}
