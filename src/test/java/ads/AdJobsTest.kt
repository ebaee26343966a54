/*
 * Robolectric tests of the app's ads against the local test server. Each test picks a consent
 * state with sdkOn or sdkOff and starts screens with the helpers in TestApp.kt. It then drives
 * clicks, touches and lifecycle events, and checks the views together with the requests recorded
 * in AdRoutes.events. StandIn settings control ad timing, failures and rendering. Both
 * AdRoutes.events and StandIn outlive a single test, so setUp resets them first.
 */
package ads

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ad.AdPosition
import app.report.postAdDrama
import app.report.ReportRepositoryHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.knowledge.KnowledgeFragment
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroBean
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import com.dalbenix.nhealthywalk.waitFor
import com.google.android.material.tabs.TabLayout
import com.pelsavel.android.me.activity.LocalRewardActivity
import com.pelsavel.android.me.core.splash.SplashAdLauncherActivity
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import interstitial.InterstitialAd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import plan.ui.callbacks.PlanStore
import server.AdRoutes
import standin.StandIn
import ui.sport.ads.AdHolder
import java.time.Duration
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class AdJobsTest {
    @Before
    fun setUp() {
        // Cleared so each test counts only its own reports; the single() in A8 depends on it.
        AdRoutes.events.clear()
        // A1 and A3 raise these times, so every test starts back at 400 ms.
        StandIn.playMs = 400
        StandIn.splashMs = 400
    }

    /** Consent given on an earlier run: the ad SDK starts. */
    private fun sdkOn() {
        // Consent must be set before any screen starts; the wait allows up to 15 s for AdManager
        // to report ready.
        AdLocalCache.privacyAgree = true
        assertTrue(waitFor(15000) { AdManager.isReady() })
    }

    /** A first run: no consent, so the ad SDK has not started. */
    private fun sdkOff() = assertFalse(AdManager.isReady())

    /**
     * Takes the first attached MainFragment and throws NoSuchElementException when none is
     * attached yet.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()

    /**
     * A null position or type matches any value. Example: events("ad/postEvent",
     * AdPosition.Interstitial.value, "2") keeps only interstitial postEvent requests whose
     * eventType is "2".
     */
    private fun events(path: String, position: String? = null, type: String? = null) = AdRoutes.events.filter {
        it.path == path && (position == null || it.params["adPosition"] == position) && (type == null || it.params["eventType"] == type)
    }

    /** A1: consent given on an earlier run: the launcher shows the splash ad and the business id, then hands on to MainActivity. */
    @Test
    fun a1_splashAdShowsThenMain() {
        AdLocalCache.privacyAgree = true
        // 1500 ms keeps the splash ad up long enough for the checks below to see it before the
        // hand-on.
        StandIn.splashMs = 1500
        // Built directly rather than through launchApp, so the launcher itself can be inspected.
        val launcher = Robolectric.buildActivity(SplashAdLauncherActivity::class.java).setup().get()
        assertTrue(waitFor(6000) { describe(launcher.splashContainer).contains("广告") })
        assertTrue(waitFor(6000) { launcher.findViewById<TextView>(R.id.tv_id).text.toString() == AdRoutes.businessId })
        assertTrue(AdLocalCache.splashAdShowTime > 0)
        // nextStartedActivity consumes the recorded intent, so reading it a second time would give
        // null.
        assertTrue(waitFor(4000) { shadowOf(launcher).nextStartedActivity?.component?.className == MainActivity::class.java.name })
        assertTrue(launcher.isFinishing)
    }

    /** A2: a tab switch shows an interstitial; a page opened through StubActivity preloads one, and the next show takes it. */
    @Test
    fun a2_interstitialOnTabSwitchAndPreloadPool() {
        sdkOn()
        val main = launchApp() as MainActivity
        runFor(2000)
        // Startup reports are dropped, so the counts below start from zero.
        AdRoutes.events.clear()
        // The app in the foreground, as the process lifecycle reports it on a device.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // The size == 2 check further down relies on this first switch producing exactly one shown
        // report.
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        assertTrue(waitFor(3000) { events("ad/postEvent", AdPosition.Interstitial.value, "2").isNotEmpty() })
        runFor(1000)
        // Opening KnowledgeFragment is what fills AdHelper.adPool with an InterstitialAd.
        openInStub(KnowledgeFragment::class.java)
        assertTrue(waitFor(3000) { AdHelper.adPool.any { it is InterstitialAd } })
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)!!.select()
        // After 300 ms the pooled ad must already be gone, which shows the second switch took it
        // from the pool.
        runFor(300)
        assertTrue(AdHelper.adPool.none { it is InterstitialAd })
        assertTrue(waitFor(3000) { events("ad/postEvent", AdPosition.Interstitial.value, "2").size == 2 })
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /** A3: 健康分析 plays a reward video with the "奖励申请中" overlay, reports its eCPM, then opens the analysis page. */
    @Test
    fun a3_rewardVideoThenAnalysis() {
        sdkOn()
        // The video plays for 1500 ms so the overlay can be seen before the reward arrives.
        StandIn.playMs = 1500
        val main = launchApp() as MainActivity
        runFor(2000)
        home(main).binding.tvAnalysis.performClick()
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        assertTrue(waitFor(1000) { describe(content).contains("奖励申请中") })
        // peekNextStartedActivity leaves the intent in place, unlike nextStartedActivity.
        assertTrue(waitFor(3000) { shadowOf(main).peekNextStartedActivity()?.component?.className == StubActivity::class.java.name })
        assertFalse(describe(content).contains("奖励申请中"))
        // Some posted eCPM total must reach at least one ad's StandIn.ecpm.
        assertTrue(waitFor(2000) { AdRoutes.totalCpm.values.any { it >= StandIn.ecpm.toLong() } })
        assertTrue(events("ad/postEvent", AdPosition.RewardVideo.value, "2").isNotEmpty())
    }

    /** A4: when the SDK gives no reward video, the server's video plays in LocalRewardActivity for 10 s, then rewards. */
    @Test
    fun a4_localRewardCountsDownThenRewards() {
        sdkOn()
        val main = launchApp() as MainActivity
        runFor(2000)
        // The next SDK reward request fails with code 40020, which sends the click down the local
        // reward path.
        StandIn.failNext(40020, "no fill")
        home(main).binding.tvAnalysis.performClick()
        runFor(500)
        val controller = startNext(main, LocalRewardActivity::class.java)
        for (name in listOf("videoUrl", "imageUrl", "jumpUrl")) {
            // Each extra must be a URL that answers HTTP 200; the connection runs on the test
            // thread.
            assertEquals(200, (java.net.URL(controller.get().intent.getStringExtra(name)).openConnection() as java.net.HttpURLConnection).responseCode)
        }
        val countdown = controller.get().findViewById<TextView>(R.id.tv_countdown)
        assertTrue(countdown.text.contains("10"))
        // Eleven seconds of looper clock pass with no real waiting, one second more than the 10 s
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(controller.get().getString(R.string.a_reward_done), countdown.text.toString())
        controller.get().findViewById<View>(R.id.iv_close).performClick()
        assertTrue(controller.get().isFinishing)
        assertEquals(StubActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /** A5: with the SDK up, the home page's container holds an express feed ad, reported as shown. */
    @Test
    fun a5_feedAdInHomeContainer() {
        sdkOn()
        val main = launchApp() as MainActivity
        val container = home(main).binding.adContainer
        // The wait ends only when both the visible ad text and a shown feed report are present.
        assertTrue(waitFor(3000) { describe(container).contains("广告") && events("ad/postEvent", AdPosition.Feed.value, "2").isNotEmpty() })
        assertEquals(View.VISIBLE, container.visibility)
    }

    /** A6: without the SDK, the home page shows the server's local feed with its texts and platform logo. */
    @Test
    fun a6_localFeedInHomeContainer() {
        sdkOff()
        val main = launchApp() as MainActivity
        val container = home(main).binding.adContainer
        assertTrue(waitFor(3000) { container.findViewById<View>(R.id.iv_close) != null })
        // first throws unless some server feed has its title on screen; that feed's button text is
        // checked next.
        val feed = AdRoutes.feeds.first { describe(container).contains(it["title"] as String) }
        assertTrue(describe(container).contains(feed["buttonText"] as String))
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.adn_logo).visibility)
    }

    /**
     * A7: the plan list loads one ad row at a time; when a drag comes to rest the visible rows load
     * theirs. The SDK's ads load but fail to render, so each row takes the local feed.
     */
    @Test
    fun a7_listAdRowsLoadWhenScrollRests() {
        sdkOn()
        // Set before the activity is built, so row 0's first load already fails to render.
        StandIn.renderFails = true
        // Three plans, with names and timestamps 0 to 2, give the list at least two ad rows.
        PlanStore.saveSportsPlans(List(3) { BrisaTroBean("计划$it", 0L, 3_600_000L, timestamp = it.toLong()) })
        val activity = Robolectric.buildActivity(SportsPlanActivity::class.java).setup().get()
        val adapter = activity.adapter
        val rows = adapter.items.filterIsInstance<AdHolder>()
        // Only row 0 loads at first, and loadingAd must be back to false before the list is
        // dragged.
        assertTrue(waitFor(3000) { rows[0].loaded && !adapter.loadingAd })
        assertTrue(AdRoutes.feeds.any { describe(activity.binding.rvList).contains(it["buttonText"] as String) })
        assertFalse(rows[1].loaded || rows[1].loading)
        val list = activity.binding.rvList
        val t = SystemClock.uptimeMillis()
        // A drag from y 400 to 200 keeps the list moving (isIdle false). The up event comes 1950
        // ms after the last move with no further travel, so the list settles without a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 400f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50f, 200f, 0))
        assertFalse(adapter.isIdle)
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50f, 200f, 0))
        assertTrue(waitFor(4000) { rows[1].loaded })
        // A rest's refresh that runs after a newer rest leaves the newer range to its own run.
        adapter.pendingStart = 1
        adapter.pendingEnd = 3
        // Run directly on the test thread while the pending range is 1 to 3; the assertion checks
        // that this range is left as it was.
        androidx.room.DelayedAdTask(9, Ref.IntRef().apply { element = 0 }, adapter, Ref.IntRef().apply { element = 3 }).run()
        assertEquals(1 to 3, adapter.pendingStart to adapter.pendingEnd)
    }

    /** A8: splash reports (loaded, shown), the eCPM total, the blacklist state from the config, and a drama report. */
    @Test
    fun a8_adReportsReachServer() {
        sdkOn()
        launchApp()
        // Both splash reports must come from the cold start alone, with no wait after launchApp.
        assertTrue(events("ad/postEvent", AdPosition.Splash.value, "1").isNotEmpty())
        assertTrue(events("ad/postEvent", AdPosition.Splash.value, "2").isNotEmpty())
        // type is matched against the eventType parameter, so this keeps postTotalCpm requests
        // whose eventType is 3.
        assertTrue(events("ad/postTotalCpm", type = "3").any { it.params["totalCpm"]!!.toLong() >= StandIn.ecpm.toLong() })
        assertTrue(events("ad/postBlackStatus").any { it.params["isBlack"] == "0" })
        // Called directly with the shared repository; runBlocking waits for the request to finish
        // before the check.
        runBlocking { postAdDrama(1500, "1", AdPosition.RewardVideo, "s1", "d1", "e1", ReportRepositoryHolder.get()) }
        // single() fails on zero or several drama reports; there is exactly one only because setUp
        // cleared the log.
        assertEquals("e1", events("ad/postDrama").single().params["episodeId"])
    }

    /** A9: the local feed's close mark opens the reason sheet; a suggestion must be typed, then the ad goes. */
    @Test
    fun a9_feedCloseSuggestionRemovesAd() {
        sdkOff()
        val main = launchApp() as MainActivity
        val container = home(main).binding.adContainer
        assertTrue(waitFor(3000) { container.findViewById<View>(R.id.iv_close) != null })
        container.findViewById<View>(R.id.iv_close).performClick()
        // The close mark opens a reason dialog, and its suggestion entry opens a second dialog,
        // the sheet.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_suggestion).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // An empty suggestion is refused with a toast, and the sheet stays open.
        sheet.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast())
        assertTrue(sheet.isShowing)
        sheet.findViewById<EditText>(R.id.et).setText("太多了")
        sheet.findViewById<View>(R.id.tv_submit).performClick()
        assertFalse(sheet.isShowing)
        assertEquals(0, container.childCount)
        assertEquals(View.GONE, container.visibility)
    }
}
