/*
 * Posts the cached oaid and totalCpm as a string, always under eventType "3".
 */
package app.report

import com.pelsavel.android.me.repository.localcache.AdLocalCache

suspend fun postAdTotalCpm(repository: AdReportRepository) = repository.api.postTotalCpm(
    hashMapOf(
        "oaid" to AdLocalCache.oaid,
        "eventType" to "3",
        "totalCpm" to AdLocalCache.totalCpm.toString()
    )
)
