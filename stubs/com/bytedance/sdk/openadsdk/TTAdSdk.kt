// Stand-in for the Pangle (CSJ) ad SDK entry (com.bytedance.sdk.openadsdk.TTAdSdk): init keeps the
// config, start reports success asynchronously (or a StandIn.failNext failure), getAdManager makes
// the loaders. No network.
package com.bytedance.sdk.openadsdk

import android.content.Context
import standin.StandIn

object TTAdSdk {
    interface Callback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    private var config: TTAdConfig? = null
    private var ready = false

    @JvmStatic
    fun init(context: Context, config: TTAdConfig): Boolean {
        this.config = config
        return true
    }

    @JvmStatic
    fun start(callback: Callback?) {
        StandIn.post {
            val failure = StandIn.takeFailure()
            if (failure != null) {
                callback?.fail(failure.first, failure.second)
            } else {
                ready = true
                callback?.success()
            }
        }
    }

    @JvmStatic
    fun isSdkReady(): Boolean = ready

    @JvmStatic
    fun getAdManager(): TTAdManager = StandInAdManager
}

/** The SDK's settings as the app gives them. */
class TTAdConfig private constructor(
    val appId: String?,
    val appName: String?,
    val isDebug: Boolean,
    val isUseMediation: Boolean
) {
    class Builder {
        private var appId: String? = null
        private var appName: String? = null
        private var debug = false
        private var useMediation = false

        fun appId(appId: String?) = apply { this.appId = appId }
        fun appName(appName: String?) = apply { this.appName = appName }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun useMediation(useMediation: Boolean) = apply { this.useMediation = useMediation }
        fun build() = TTAdConfig(appId, appName, debug, useMediation)
    }
}

interface TTAdManager {
    fun createAdNative(context: Context): TTAdNative
    fun getSDKVersion(): String
}

private object StandInAdManager : TTAdManager {
    override fun createAdNative(context: Context): TTAdNative = StandInAdNative(context)
    /**
     * Always returns this fixed text, where the real TTAdManager returns the SDK's version string.
     */
    override fun getSDKVersion() = "stand-in"
}
