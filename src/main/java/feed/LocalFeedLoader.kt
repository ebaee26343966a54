/*
 * Loads one random feed bean from the report repository when the loop-play cache allows it, and
 * returns it as a LoadSuccess that wraps a LocalFeedAd. A skip returns LoadFailure with code 200.
 * A repository error returns LoadFailure with code -5 and the error's message. Because load
 * returns Any?, callers tell success from failure by its type.
 */
package feed

import android.app.Activity
import com.pelsavel.android.me.repository.localcache.AdLoopPlayCache
import com.pelsavel.android.me.repository.model.FeedBean
import ads.AdLoader
import ads.LoadFailure
import ads.LoadSuccess
import ad.device.ErrorState
import ad.device.SuccessState
import app.dialog2.AppLogger
import app.report.ReportRepositoryHolder

class LocalFeedLoader : AdLoader {
    override suspend fun load(activity: Activity): Any? {
        // The cache is checked before the repository is called, so a skip makes no load at all.
        if (!AdLoopPlayCache.canLoadLocalFeed()) {
            AppLogger.info("CJAdSdk.AdLoad.Feed", "local feed ad can not load this time. skip.")
            return LoadFailure(200, "local feed ad can not load this time. skip.")
        }
        AppLogger.info("CJAdSdk.AdLoad.Feed", "start to local random feed.")
        val repo = ReportRepositoryHolder.get()
        val result = repo.loadRandomFeed()
        return when (result) {
            is SuccessState<FeedBean?> -> {
                AppLogger.info("CJAdSdk.AdLoad.Feed", "local random feed load success.")
                LoadSuccess(LocalFeedAd(result.data!!))
            }
            is ErrorState<FeedBean?> -> {
                AppLogger.info(
                    "CJAdSdk.AdLoad.Feed", "local random feed load failed, " +
                            "code ${result.error.errorCode}, message ${result.error.errorMessage}"
                )
                LoadFailure(-5, result.error.errorMessage)
            }
            else -> error("should not reached.")
        }

    }

}
