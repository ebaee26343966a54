package app.report

import app.ad.AdPosition
import com.pelsavel.android.me.repository.localcache.AdLocalCache

/**
 * Unlike postAdEvent, an empty adNetworkPlatformId is sent unchanged. The cast holds because
 * toMutableMap returns a LinkedHashMap, which is a HashMap.
 */
suspend fun postAdDrama(
    cpm: Int,
    adNetworkPlatformId: String,
    adPosition: AdPosition,
    supplierId: String,
    dramaId: String,
    episodeId: String,
    repository: AdReportRepository,
) = repository.api.postDrama(
    hashMapOf(
        "oaid" to AdLocalCache.oaid,
        "customerId" to "0",
        "cpm" to cpm.toString(),
        "adNetworkPlatformId" to adNetworkPlatformId,
        "adPosition" to adPosition.value,
        "supplierId" to supplierId,
        "dramaId" to dramaId,
        "episodeId" to episodeId
    )
        // Entries without a value are left out of the request
        .filterValues { it != null }
        .mapValues { it.value ?: "" }
        .toMutableMap() as HashMap<String, String>
)
