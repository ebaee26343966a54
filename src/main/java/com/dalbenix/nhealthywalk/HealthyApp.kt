/*
 * Starts the app's shared services in an order that later steps depend on. The application context
 * and the log come first, then the key-value store, then Koin, which the later lookups need.
 * Network watching and the splash manager's lifecycle hooks follow, then the ad views. Three
 * background jobs are started on the ad scope, and their order is not fixed. AppSettings supplies
 * Koin's properties, and any "app.<name>" system property overrides a default.
 */
package com.dalbenix.nhealthywalk

import adview.AdViewHolder
import ads.AdHelper
import ads.AdService
import ads.privacyInit
import android.app.Application
import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import app.common.AppContext
import app.dialog2.AppLogger
import app.dialog2.LogHolder
import app.dialog2.LogTree
import app.dialog2.NetworkMonitor
import app.module.AppComponent
import app.module.ItineraryValueWatch
import app.module.RequestParams
import config.AdInitConfig
import ads.AdSdkState
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * The application: starts Koin with the root module and the settings, the MMKV store, the network
 * monitor, the splash manager (activity callbacks and process lifecycle) and the ad views, fetches
 * the ad config, and starts the ad SDK once consent is given.
 */
open class HealthyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // The shared helpers read this context, so it is set before anything else runs.
        AppContext.application = this
        // The check keeps a second LogcatTree out of the shared tree list.
        if (LogHolder.trees.none { it is LogcatTree }) LogHolder.trees += LogcatTree()
        // MMKV must be initialized before any store is opened.
        MMKV.initialize(this)
        // An already-started Koin container is kept as it is, along with its properties.
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@HealthyApp)
                properties(AppSettings.properties())
                modules(RequestParams.appModule)
            }
        }
        registerNetworkMonitor()
        val splashAdManager = AdSdkState.getSplashAdManager()
        // The splash manager receives activity callbacks and process lifecycle events.
        registerActivityLifecycleCallbacks(splashAdManager)
        ProcessLifecycleOwner.get().lifecycle.addObserver(splashAdManager)
        AdViewHolder.init(this)
        // Fetched once and captured by the coroutines that follow.
        val koin = GlobalContext.get()
        // These three jobs run independently, so one failing or stalling does not hold up the
        // others.
        AdHelper.scope().launch { koin.get<AdService>().fetchConfig() }
        AdHelper.scope().launch { privacyInit(this@HealthyApp, AppSettings.adInitConfig()) }
        AdHelper.scope().launch { ItineraryValueWatch(koin.get<AppComponent>())(this) }
    }

    private fun registerNetworkMonitor() {
        // Without a connectivity service, the app has no network watching.
        val manager = getSystemService(ConnectivityManager::class.java) ?: return
        try {
            // Registering without network-state permission throws SecurityException, which is
            // logged and skipped here.
            manager.registerDefaultNetworkCallback(NetworkMonitor)
            // The current network is reported to the monitor as well.
            manager.activeNetwork?.let { NetworkMonitor.onAvailable(it) }
        } catch (e: RuntimeException) {
            AppLogger.error("CJAdSdk.AdHttp", e)
        }
    }
}

/** Writes the app's log trees' messages to logcat. */
class LogcatTree : LogTree() {
    override fun write(priority: Int, tag: String?, message: String) {
        // A message without a tag is written under "HealthyApp".
        Log.println(priority, tag ?: "HealthyApp", message)
    }
}

/**
 * The app's settings, given to Koin as properties. A JVM system property "app.<name>" overrides a
 * default, so the start command and the tests point the app at their replacement server.
 */
object AppSettings {
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    /**
     * A non-null system property always wins over the default.
     */
    private fun setting(name: String, default: String): String = System.getProperty("app.$name") ?: default

    fun properties(): Map<String, Any> {
        // A base without a trailing slash gets one, so the paths joined after it stay correct.
        val baseUrl = setting("baseUrl", DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
        // The page URLs are built from the resolved base, so overriding baseUrl moves them too
        // unless they are overridden themselves.
        return mapOf(
            "baseUrl" to baseUrl,
            "requestKey" to setting("requestKey", "hs-request-key-2024"),
            "tokenKey" to setting("tokenKey", "token"),
            "policyUrl" to setting("policyUrl", "${baseUrl}page/policy?version="),
            "serviceUrl" to setting("serviceUrl", "${baseUrl}page/service?version="),
            "sportUrl1" to setting("sportUrl1", "${baseUrl}page/sport1"),
            "sportUrl2" to setting("sportUrl2", "${baseUrl}page/sport2"),
            "sportUrl3" to setting("sportUrl3", "${baseUrl}page/sport3"),
            "projectId" to setting("projectId", "001"),
            "appClient" to setting("appClient", "android"),
            "channel" to setting("channel", "official"),
            "realChannel" to setting("realChannel", "official"),
            "wxAppId" to setting("wxAppId", ""),
            "adAppId" to setting("adAppId", "5000000"),
            "adCodeId" to setting("adCodeId", "100000001"),
        )
    }

    fun adInitConfig(): AdInitConfig {
        // The values are read back from Koin, so this runs only after startKoin; a missing setting
        // gives an empty id.
        val koin = GlobalContext.get()
        return AdInitConfig(
            appId = koin.getProperty("adAppId", ""),
            appName = "健康计步",
            codeId = koin.getProperty("adCodeId", ""),
        )
    }
}
