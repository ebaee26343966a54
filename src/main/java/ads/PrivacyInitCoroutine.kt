package ads

import android.app.Application
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import config.AdInitConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.combine
import app.dialog2.RetryPolicy
import utils.retryFlow

suspend fun privacyInit(application: Application, initConfig: AdInitConfig) {
    // Waits, with retries, until AdConfig reports initialized. combine then pairs that value with
    // every privacy value, so init runs whenever consent is or becomes true.
    retryFlow(RetryPolicy()) { AdConfig.initialized.first { it } }
        .combine(
            AdLocalCache.privacyAgreeFlow,
            ::Pair
        )
        .collectLatest { (_, isPrivacyAgree) ->
            if (isPrivacyAgree) {
                AdManager.init(application, initConfig)
            }
        }
}
