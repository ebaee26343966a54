/*
 * The test Application and the helpers tests use to drive the app. onCreate brings up the server
 * and the settings that point at it, resets the ad layer, and only then runs the real startup.
 * waitFor underlies the other helpers: it alternates idling the main looper with short real
 * sleeps, so both looper tasks and background threads make progress.
 */
package com.dalbenix.nhealthywalk

import ads.AdConfig
import ads.AdHelper
import ads.AdManager
import ads.AdSdkState
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dispatch2.SplashIdleState
import app.reward.RewardCallbackHolder
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import com.tencent.mmkv.MMKV
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.pelsavel.android.me.core.splash.SplashAdLauncherActivity
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer
import standin.StandIn
import java.time.Duration

/**
 * The app as the tests and the start command run it: the replacement server starts first, on a
 * free loopback port, and the app's baseUrl and requestKey settings point at it.
 */
class TestApp : HealthyApp() {
    override fun onCreate() {
        // Port 0 picks a free port; the server must be running before super.onCreate uses the
        // settings.
        StubServer.start(0, KEY)
        System.setProperty("app.baseUrl", StubServer.baseUrl)
        System.setProperty("app.requestKey", KEY)
        // Koin's global context outlives each test's application, and starting Koin while it
        // already runs throws, so the earlier container is stopped first.
        stopKoin()
        resetAds()
        super.onCreate()
    }

    /** A new process starts with the ad layer fresh: no consent, SDK not started, nothing pooled. */
    private fun resetAds() {
        // Initialized before the AdLocalCache writes below.
        MMKV.initialize(this)
        AdLocalCache.privacyAgree = false
        AdConfig.initialized.value = false
        AdManager.initialized.value = false
        // Reflection resets the private started flag; setBoolean with a null target works only
        // because the field is static.
        AdManager::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
        AdHelper.adPool.clear()
        AdHelper.autoReleaseMap.clear()
        AdSdkState.getSplashAdManager().splashState.value = SplashIdleState
        RewardCallbackHolder.renderCallback = null
        StandIn.reset()
    }

    companion object {
        const val KEY = "test-request-key"
    }
}

/** Runs the main looper until [done] holds, letting background work (network, IO) finish. */
fun waitFor(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
    // Each pass idles the looper, checks done, sleeps 20 ms of real time, then advances the looper
    // clock by 20 ms. Example: a timeoutMs of 100 allows at most about five passes.
    val end = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    // One last idle and check after the deadline, so work that landed during the final sleep still
    // counts.
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}

/** Lets the main looper run [ms] of clock time, with background work going on meanwhile. */
fun runFor(ms: Long) {
    // done never holds, so this always spends the whole ms.
    waitFor(ms) { false }
}

/** The next activity the app started, built and resumed. */
fun <T : Activity> startNext(from: Activity, type: Class<T>): ActivityController<T> {
    // nextStartedActivity consumes the intent, so each started activity can be taken only once.
    val intent = shadowOf(from).nextStartedActivity ?: error("no activity started")
    check(intent.component?.className == type.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(type, intent).setup()
}

/** Cold start: the launcher, then MainActivity as the launcher hands on to it. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): FragmentActivity {
    val launcher = Robolectric.buildActivity(SplashAdLauncherActivity::class.java).setup()
    var intent: Intent? = null
    // also captures the intent as it is consumed. If nothing starts within 15 s, intent stays null
    // and the !! below throws.
    waitFor(15000) { shadowOf(launcher.get()).nextStartedActivity?.also { intent = it } != null }
    val type = Class.forName(intent!!.component!!.className) as Class<FragmentActivity>
    val main = Robolectric.buildActivity(type, intent).setup()
    runFor(1000)
    return main.get()
}

/** A fragment opened the way the app opens its pages: StubActivity with the "clazz" extra. */
fun <T : Fragment> openInStub(type: Class<T>, extras: Intent.() -> Unit = {}): T {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    val intent = Intent(app, StubActivity::class.java).putExtra("clazz", type.name).apply(extras)
    val activity = Robolectric.buildActivity(StubActivity::class.java, intent).setup().get()
    // The fragment is found by the tag type.name. If its view is still missing after 1 s, the
    // fragment is returned anyway; a missing fragment throws at the cast.
    waitFor(1000) { activity.supportFragmentManager.findFragmentByTag(type.name)?.view != null }
    @Suppress("UNCHECKED_CAST")
    return activity.supportFragmentManager.findFragmentByTag(type.name) as T
}
