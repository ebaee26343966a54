/*
 * Maps SDK names and eCPM texts onto report fields, and posts ad events and the running eCPM total
 * from a background coroutine. Each report is fire-and-forget: the caller never waits, and a
 * failure only reaches the log. reportEcpm updates the local total before posting, so the posted
 * total already includes the new ad.
 */
package adreport

import ads.AdHelper
import app.ad.AdEventType
import app.ad.AdPosition
import app.dialog2.AppLogger
import app.report.postAdEvent
import app.report.postAdTotalCpm
import app.report.ReportRepositoryHolder
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The ad kinds reports name. */
enum class AdType(val position: AdPosition) {
    Splash(AdPosition.Splash),
    Interstitial(AdPosition.Interstitial),
    RewardVideo(AdPosition.RewardVideo),
    Feed(AdPosition.Feed),
    Banner(AdPosition.Banner),
}

/** What a report says happened. */
enum class AdStatus(val eventType: AdEventType) {
    AdLoaded(AdEventType.Loaded),
    AdShowed(AdEventType.Showed),
    AdClicked(AdEventType.Clicked),
    AdClosed(AdEventType.Closed),
    AdError(AdEventType.Error),
}

/** Sends ad reports to the server in the background; a failed report is only logged. */
object AdReporter {
    private const val TAG = "CJAdSdk.AdReport"

    /** The network id of an SDK name: "1" Pangle, "3" GDT, "5" Baidu, "7" Kuaishou, else "". */
    fun platformId(sdkName: String): String {
        // The name is lowercased first, so matching ignores case. Checks run top down, so a name
        // carrying more than one marker gets the id of the first match.
        val name = sdkName.lowercase()
        return when {
            name.contains("pangle") || name.contains("csj") -> "1"
            name.contains("gdt") -> "3"
            name.contains("baidu") -> "5"
            // The bare "ks" test matches any name containing those two letters, and it is only
            // reached after the three checks above fail.
            name.contains("ks") || name.contains("kuaishou") -> "7"
            else -> ""
        }
    }

    /** An eCPM as the SDK gives it (a decimal text, in cents) as a whole number; 0 when absent. */
    fun ecpmToInt(ecpm: String?): Int = ecpm?.toDoubleOrNull()?.toInt() ?: 0

    fun report(
        requestId: String,
        status: AdStatus,
        adType: AdType,
        sdkName: String = "",
        ecpm: Int = 0,
        errorCode: String = "",
    ) {
        // Runs on the IO dispatcher of the shared ad scope, and runCatching keeps a failed post
        // from ending that coroutine with an exception.
        AdHelper.scope().launch(Dispatchers.IO) {
            runCatching {
                postAdEvent(ReportRepositoryHolder.get(), ecpm, platformId(sdkName), adType.position, status.eventType, requestId, errorCode)
            }.onFailure { AppLogger.error(TAG, "postEvent failed: ${it.message}") }
        }
    }

    /** Adds a shown ad's eCPM to the total and reports the new total. */
    fun reportEcpm(sdkName: String, adType: AdType, ecpm: Int) {
        // This is a read-modify-write of the cache: for example, a total of 300 plus an ecpm of 45
        // stores 345.
        AdLocalCache.totalCpm = AdLocalCache.totalCpm + ecpm
        AppLogger.info(TAG, "ecpm $ecpm from $sdkName for $adType, total ${AdLocalCache.totalCpm}")
        AdHelper.scope().launch(Dispatchers.IO) {
            runCatching { postAdTotalCpm(ReportRepositoryHolder.get()) }
                .onFailure { AppLogger.error(TAG, "postTotalCpm failed: ${it.message}") }
        }
    }
}
