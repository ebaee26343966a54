/*
 * Three entry activities share the SplashHost shape: a container and closeSplash. The cold and
 * warm ones run splashLoad in lifecycleScope. Each passes a loader, the host, a keep-the-ad
 * callback, a SplashShower of show and end callbacks, AdInfo's hot flag and a no-ad fallback. The
 * cold one ends in launchMain, which runs once. The warm one moves the splash manager's state to
 * showing on load and to idle in closeSplash.
 */
package com.pelsavel.android.me.core.splash

import ads.AdInfo
import ads.AdSdkState
import ads.collectBusinessIds
import ads.SplashLoader
import ads.SplashShower
import ads.splashLoad
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.dialog2.AppLogger
import app.dispatch2.ActionDispatcher
import app.dispatch2.HotSplashCallback
import app.dispatch2.SplashFunction
import app.dispatch2.SplashIdleState
import app.dispatch2.SplashShowingState
import app.launcher.SplashLauncherView
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import kotlinx.coroutines.launch
import splashad.SplashHost
import welvevan.ShowSplashSuccess
import welvevan.launchAd
import welvevan.launchSplash
import welvevan.startSplashConsumers

private const val TAG = "CJAdSdk.AdLoad.Splash"

/**
 * The launcher: shows [SplashLauncherView] (looping progress, business id), loads a splash ad and
 * shows it, then hands on to MainActivity through ActionDispatcher kind 1 — when the ad ends, or
 * at once when none could be loaded. Back is swallowed while it shows.
 */
class SplashAdLauncherActivity : AppCompatActivity(), SplashHost {
    val splashAdView = SplashLauncherView()
    /**
     * Set in onCreate before splashLoad gets it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var splashContainer: ViewGroup
    /**
     * Filled by splashLoad's load callback; it stays null when no ad loaded, which closeSplash's
     * ?. skips.
     */
    var splashAd: SplashAd? = null
    private var handedOn = false
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(splashAdView.createView(this))
        splashContainer = splashAdView.binding.splashAdContainer
        splashAdView.startProgressAnimation()
        // Registered with this activity as owner, so the callback is dropped when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) { SplashFunction.BACK_PRESS_PRIMARY(this) }
        startSplashConsumers()
        // The business id shows in tv_id as soon as the ad config gives it.
        lifecycleScope.launch { collectBusinessIds(this@SplashAdLauncherActivity) }
        // A second coroutine, so the id collection does not hold up the load; lifecycleScope
        // cancels both on destroy.
        lifecycleScope.launch {
            // ::launchMain goes in twice: as the shower's end callback and as the last argument,
            // the no-ad fallback.
            splashLoad(
                SplashLoader(),
                this@SplashAdLauncherActivity,
                { splashAd = it },
                SplashShower(splashContainer, ::onSplashShown, ::launchMain),
                AdInfo(hot = false),
                ::launchMain,
            )
        }
    }

    private fun onSplashShown(ad: SplashAd) {
        AppLogger.log(TAG, "splash ad onAdShow")
        AdLocalCache.setSplashAdShowTime(System.currentTimeMillis())
        splashAdView.progressAnimator?.cancel()
        launchSplash(this, ShowSplashSuccess(ad.requestId, 0), SplashFunction)
    }

    /** Hands on to MainActivity once. */
    fun launchMain() {
        // Second calls return here, and so does a call once the activity is finishing, so
        // MainActivity is never opened from a closing screen.
        if (handedOn || isFinishing) return
        handedOn = true
        launchAd(this, ActionDispatcher(1, this, Intent(this, MainActivity::class.java)))
    }

    override fun closeSplash() {
        if (closed) return
        closed = true
        splashAdView.progressAnimator?.cancel()
        splashAd?.destroy()
        finish()
    }

    override fun onDestroy() {
        splashAdView.progressAnimator?.cancel()
        super.onDestroy()
    }
}

/**
 * The warm start's splash, opened by SplashLoadCoroutine over the current screen: shows a splash
 * ad and closes when it ends (HotSplashCallback), or at once when none could be loaded.
 */
class HotSplashAdLauncherActivity : AppCompatActivity(), SplashHost {
    val splashAdView = SplashLauncherView()
    override lateinit var splashContainer: ViewGroup
    var splashAd: SplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(splashAdView.createView(this))
        splashContainer = splashAdView.binding.splashAdContainer
        splashAdView.startProgressAnimation()
        onBackPressedDispatcher.addCallback(this) { SplashFunction.BACK_PRESS_SECONDARY(this) }
        // The two callbacks differ only by the int: 0 goes to the shower's show slot and 1 to its
        // end slot.
        val shown = HotSplashCallback(this, 0)
        val finished = HotSplashCallback(this, 1)
        lifecycleScope.launch {
            splashLoad(
                SplashLoader(),
                this@HotSplashAdLauncherActivity,
                {
                    splashAd = it
                    // The state turns to showing as soon as the ad loads, before it shows;
                    // closeSplash puts it back to idle.
                    AdSdkState.getSplashAdManager().splashState.value = SplashShowingState
                },
                SplashShower(splashContainer, { shown() }, finished),
                AdInfo(hot = true),
                ::closeSplash,
            )
        }
    }

    override fun closeSplash() {
        AppLogger.log(TAG, "hot splash closed without ad.")
        AdSdkState.getSplashAdManager().splashState.value = SplashIdleState
        splashAdView.progressAnimator?.cancel()
        finish()
    }

    override fun onDestroy() {
        splashAdView.progressAnimator?.cancel()
        // Released here rather than in closeSplash, so the ad is also freed when the system ends
        // the activity.
        splashAd?.destroy()
        super.onDestroy()
    }
}

/**
 * The shortcut entry: shows nothing and hands on through ActionDispatcher kind 0 — it only
 * finishes when MainActivity is already open under it, else it brings MainActivity forward.
 */
class FakeSplashActivity : AppCompatActivity(), SplashHost {
    override lateinit var splashContainer: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashContainer = FrameLayout(this)
        setContentView(splashContainer)
        onBackPressedDispatcher.addCallback(this) { SplashFunction.BACK_PRESS_TERTIARY(this) }
        // isTaskRoot is false when other activities sit under this one in the task, and then true
        // is passed.
        ActionDispatcher(0, this, Intent(this, MainActivity::class.java)).invoke(!isTaskRoot)
    }

    override fun closeSplash() = finish()
}
