/*
 * Posts one ad event, sending cpm and eventType's value as strings, with customerId always "0".
 */
package app.report

import app.ad.AdEventType
import app.ad.AdPosition
import com.pelsavel.android.me.repository.localcache.AdLocalCache

/**
 * An empty adNetworkPlatformId is sent as "-1", while requestId and errorCode are passed through
 * unchanged, even when empty.
 */
suspend fun postAdEvent(
    repository: AdReportRepository,
    cpm: Int,
    adNetworkPlatformId: String,
    adPosition: AdPosition,
    eventType: AdEventType,
    requestId: String,
    errorCode: String,
) = repository.api.postEvent(
    hashMapOf(
        "oaid" to AdLocalCache.oaid,
        "customerId" to "0",
        "cpm" to cpm.toString(),
        "adNetworkPlatformId" to adNetworkPlatformId.ifEmpty { "-1" },
        "adPosition" to adPosition.value,
        "eventType" to eventType.value.toString(),
        "requestId" to requestId,
        "errorCode" to errorCode
    )
)
