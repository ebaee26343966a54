/*
 * SplashAd wraps the SDK's splash ad in the shared AdData shape; its destroy frees only the
 * mediation manager and skips a null one.
 */
package com.pelsavel.android.me.core.splash

import ads.AdData
import android.view.View
import com.bytedance.sdk.openadsdk.CSJSplashAd

/** Where the splash ad of a warm start stands; see app.dispatch2 for the states. */
interface SplashState

/** A loaded splash ad (the SDK's splash ad). */
class SplashAd(val nativeAd: CSJSplashAd, override val requestId: String) : AdData {
    override val adView: View? get() = nativeAd.splashView

    override fun destroy() {
        nativeAd.mediationManager?.destroy()
    }
}
