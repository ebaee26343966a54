/*
 * Holds ad configuration values read through property delegates, plus two StateFlows for
 * businessId and blacklist status. The flows are seeded from the properties when the object
 * initializes, and after that they change only through onBusinessIdChanged and onBlackChanged.
 */
package com.pelsavel.android.me.repository.localcache

import android.util.Log
import androidx.annotation.Keep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import prefs.ConfigDelegate
import prefs.ConfigLookup
import prefs.PropertyDelegates

@Keep
object AdConfigCache {
    /**
     * Created lazily from AdConfigDefaults.cacheFactory and handed to the module through getCache.
     */
    private val cache by lazy(AdConfigDefaults.cacheFactory)
    internal fun getCache() = cache

    var isBlack: String by ConfigLookup.lookup("-1", AdCache.blackKey, AdConfigDefaults.blackDefault)
        internal set
    var isCompliant: Boolean by PropertyDelegates.boolean(AdConfigDefaults.compliantDefault)
        internal set
    var compliantAdInit: Boolean by ConfigDelegate(AdConfigDefaults.compliantAdInitDefault, false)
        internal set
    var businessId: String by ConfigLookup.lookup("", AdCache.businessIdKey, AdConfigDefaults.businessIdDefault)
        internal set
    var blackType: String by PropertyDelegates.string(AdConfigDefaults.blackTypeDefault)
        internal set

    // ★ businessId 响应式 — 可随时订阅
    private val _businessIdFlow = MutableStateFlow(businessId)
    val businessIdFlow: StateFlow<String> = _businessIdFlow.asStateFlow()

    // ★ isBlack 响应式 — 黑名单状态变化时通知
    private val _isBlackFlow = MutableStateFlow(isBlack == "1")
    val isBlackFlow: StateFlow<Boolean> = _isBlackFlow.asStateFlow()

    internal fun onBusinessIdChanged(value: String) {
        _businessIdFlow.value = value
    }
    internal fun onBlackChanged(value: String) {
        // Uses the same "1" mapping. Because StateFlow drops equal values, a repeat call with the
        // same result does not notify collectors.
        _isBlackFlow.value = value == "1"
        Log.i("CJAdSdk", "onBlackChanged: $value ${_isBlackFlow.value}")
    }
}
