package ads

import android.app.Activity
import com.pelsavel.android.me.repository.localcache.AdConfigCache

/**
 * 收集业务 ID 流
 *
 * @param activity 收集时使用的 Activity
 */
suspend fun collectBusinessIds(activity: Activity) {
    // Runs on the caller's coroutine and returns only when this call completes.
    com.bumptech.glide.AppHelpers.collect(AdConfigCache.businessIdFlow, BusinessIdTextCollector(activity, null))
}
