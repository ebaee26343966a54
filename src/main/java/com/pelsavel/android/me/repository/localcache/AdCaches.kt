/*
 * Each object opens its own MMKV store by id, lazily in the last two. AdLocalCache mirrors consent
 * into a StateFlow. AdLoopPlayCache counts per-day quotas under date-stamped keys.
 */
package com.pelsavel.android.me.repository.localcache

import android.annotation.SuppressLint
import android.provider.Settings
import app.common.AppContext
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The keys of the ad caches. */
object AdCache {
    const val blackKey = "isBlack"
    const val businessIdKey = "businessId"
}

/** The store of AdConfigCache: every delegate reads and writes the one "AdConfigCache" store. */
object AdConfigDefaults {
    val cacheFactory: () -> MMKV = { MMKV.mmkvWithID("AdConfigCache") }
    val blackDefault: () -> MMKV = { AdConfigCache.getCache() }
    val compliantDefault: () -> MMKV = { AdConfigCache.getCache() }
    val compliantAdInitDefault: () -> MMKV = { AdConfigCache.getCache() }
    val businessIdDefault: () -> MMKV = { AdConfigCache.getCache() }
    val blackTypeDefault: () -> MMKV = { AdConfigCache.getCache() }
}

/**
 * What the ad layer keeps on the device: consent, the VIP dialog flag, the ids reports carry, the
 * total eCPM shown and the time of the last splash ad.
 */
object AdLocalCache {
    /**
     * Opened on first use, so MMKV must already be initialised by then.
     */
    private val cache by lazy { MMKV.mmkvWithID("AdLocalCache") }

    /**
     * Seeded from the store on first access; after that, only privacyAgree's setter updates it.
     */
    private val _privacyAgreeFlow by lazy { MutableStateFlow(cache.decodeBool("privacyAgree", false)) }

    /** The consent, now and as it changes. */
    val privacyAgreeFlow: StateFlow<Boolean> get() = _privacyAgreeFlow.asStateFlow()

    var privacyAgree: Boolean
        get() = cache.decodeBool("privacyAgree", false)
        set(value) {
            // The store is written before the flow, so a collector that reads privacyAgree sees
            // the new value.
            cache.encode("privacyAgree", value)
            _privacyAgreeFlow.value = value
        }

    fun isPrivacyAgree(): Boolean = privacyAgree

    var vipDialogShowed: Boolean
        get() = cache.decodeBool("vipDialogShowed", false)
        set(value) {
            cache.encode("vipDialogShowed", value)
        }

    /** The advertising id; empty where the device gives none. */
    var oaid: String
        get() = cache.decodeString("oaid", "") ?: ""
        set(value) {
            cache.encode("oaid", value)
        }

    /** The sum of the eCPMs of the ads shown. */
    var totalCpm: Long
        get() = cache.decodeLong("totalCpm", 0L)
        set(value) {
            // Stores the value as given; adding an ad's eCPM is a read, an add and a write done by
            // the caller.
            cache.encode("totalCpm", value)
        }

    /** The device's Android id, read once consent is given; empty before. */
    @get:SuppressLint("HardwareIds")
    val androidId: String
        get() {
            val stored = cache.decodeString("androidId", "") ?: ""
            // Before consent this returns the stored id, or empty, without touching Settings.
            // After consent, a null from the system is stored as empty, so the next call reads it
            // again.
            if (stored.isNotEmpty() || !privacyAgree) return stored
            val id = Settings.Secure.getString(AppContext.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            cache.encode("androidId", id)
            return id
        }

    /**
     * 0 until setSplashAdShowTime is first called.
     */
    val splashAdShowTime: Long get() = cache.decodeLong("splashAdShowTime", 0L)

    fun setSplashAdShowTime(time: Long) {
        cache.encode("splashAdShowTime", time)
    }
}

/**
 * Limits the local (server) ads per day: [FEED_PER_DAY] feeds and [REWARD_PER_DAY] reward videos.
 * Each allowed load counts.
 */
object AdLoopPlayCache {
    const val FEED_PER_DAY = 100
    const val REWARD_PER_DAY = 30

    private val cache by lazy { MMKV.mmkvWithID("AdLoopPlayCache") }

    /**
     * The date is in the device's time zone, so the quota turns over at local midnight; Locale.US
     * keeps the digits ASCII.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /**
     * Example with limit 30: a count of 29 becomes 30 and the call returns true. The next call
     * finds 30 and returns false, storing nothing. A new date means a new key that starts at 0.
     */
    private fun take(kind: String, limit: Int): Boolean {
        val key = "$kind-${today()}"
        val count = cache.decodeInt(key, 0)
        if (count >= limit) return false
        cache.encode(key, count + 1)
        return true
    }

    fun canLoadLocalFeed(): Boolean = take("feed", FEED_PER_DAY)

    fun canLoadLocalReward(): Boolean = take("reward", REWARD_PER_DAY)
}
