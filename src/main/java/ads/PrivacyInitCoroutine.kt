package ads

import android.app.Application
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import config.AdInitConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.zip
import app.dialog2.RetryPolicy
import utils.retryFlow

suspend fun privacyInit(application: Application, initConfig: AdInitConfig) {
    // Waits, with retries, until AdConfig reports initialized. zip then pairs that value with one
    // privacy value, and init runs only if consent is true.
    retryFlow(RetryPolicy()) { AdConfig.initialized.first { it } }
        .zip(
            AdLocalCache.privacyAgreeFlow,
            ::Pair
        )
        .collectLatest { (_, isPrivacyAgree) ->
            if (isPrivacyAgree) {
                AdManager.init(application, initConfig)
            }
        }
}
