/*
 * Posts the cached oaid and ad config's black-list status; isBlack goes out as "0" only when
 * cached as "0", otherwise "1".
 */
package app.report

import com.pelsavel.android.me.repository.localcache.AdConfigCache
import com.pelsavel.android.me.repository.localcache.AdLocalCache

suspend fun postAdBlackStatus(repository: AdReportRepository) = repository.api.postBlackStatus(
    hashMapOf(
        "oaid" to AdLocalCache.oaid,
        "businessId" to AdConfigCache.businessId,
        "blackType" to AdConfigCache.blackType,
        "isBlack" to if (AdConfigCache.isBlack == "0") "0" else "1"
    )
)
