/*
 * Drives the real main screen under Robolectric and checks what the user sees. launchApp opens
 * MainActivity, home() pulls out its MainFragment view, and clicks lead through startNext to the
 * next activity, whose state is then asserted. Stored state, such as today's step count, is seeded
 * before launch, and values such as the target are read back from MmkvStore after a dialog.
 * StandIn.playMs is the one setting a test changes for the whole process, and the @After hook
 * resets it.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.dialog.MmkvStore
import app.util2.AppUtils
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.*
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.views.DashboardView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.*
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen's home page (MainFragment), the generic hosts it opens and the step upload. */
@RunWith(RobolectricTestRunner::class)
class MainJobsTest {

    /**
     * Launches a fresh MainActivity on every call. first throws NoSuchElementException if no
     * MainFragment is attached, and requireView throws if that fragment has no view yet.
     */
    private fun home(): View = launchApp().supportFragmentManager.fragments.first { it is MainFragment }.requireView()

    @Test
    fun h3_homeShowsTodaysFiguresAgainstTheTarget() {
        // Seeded before launch so the home page reads 6000 when it first binds; against the target
        // of 5000, the figures below are the ones 6000 steps must yield.
        AppUtils.saveTodayStepNumber(6000)
        val home = home()
        assertEquals("6000", home.text(R.id.tv_today_step_count))
        assertEquals("目标：5000", home.text(R.id.tv_today_step_count_target))
        assertEquals("3.60", home.text(R.id.tv_sport_distance))
        assertEquals("1:00:00", home.text(R.id.tv_sport_time))
        assertEquals("200", home.text(R.id.tv_sport_heat))
        assertEquals("运动已完成", home.text(R.id.ll_praise))
        // 6000 of a 5000 target is 120%, yet the dashboard is expected at 100, so the percent is
        // capped.
        assertEquals(100, home.findViewById<DashboardView>(R.id.db_view).percent)
        // Folding hides the fourth sport entry and switches the label to the unfold text.
        home.findViewById<View>(R.id.tv_fold).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id.ll_main_sport4).visibility)
        assertEquals("展开", home.text(R.id.tv_fold))
    }

    @Test
    fun h11_revisedTargetIsSavedAndShown() {
        val home = home()
        home.findViewById<View>(R.id.tv_revise_target).performClick()
        // Confirming without turning the picker saves its initial value, which the next line
        // expects to be 3000.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(3000, MmkvStore.get(0, "TargetCount"))
        assertEquals("目标：3000", home.text(R.id.tv_today_step_count_target))
        // No steps are seeded in this test, so today's count stays below the new target.
        assertEquals("运动未达目标", home.text(R.id.ll_praise))
    }

    @Test
    fun s2_switchingTabsShowsTheInsertAd() {
        // Ads and the step permission are both in place before launch, so MainActivity starts with
        // them.
        adsReady()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACTIVITY_RECOGNITION)
        val main = launchApp()
        runFor(1000)
        // The app in the foreground, as the process lifecycle reports it on a device.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Set so the ad plays for 3000 ms; the wait below allows the same span for the skip label
        // to appear.
        standin.StandIn.playMs = 3000
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        // describe renders the window's whole view tree as text, so the check passes once any view
        // shows "跳过".
        assertTrue(waitFor(3000) { com.dalbenix.nhealthywalk.describe(main.window.decorView).contains("跳过") })
        // The view model's state is expected to follow the selected tab, index 2.
        assertEquals(2, (main as MainActivity).mainViewModel.value.stateFlow.value)
        // Pairs the ON_START above, so the process lifecycle is not left started after this test.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun s5_moreSportsOpensItsPageInStubActivity() {
        val main = launchApp()
        main.findViewById<View>(R.id.ll_main_sport4).performClick()
        // startNext returns the controller of the activity the click started; runFor(300) then
        // lets the fragment transaction commit.
        val stub = startNext(main, StubActivity::class.java).get()
        runFor(300)
        val page = stub.supportFragmentManager.findFragmentByTag(SportCenterFragment::class.java.name)
        assertTrue(page is SportCenterFragment)
        // StubActivity is expected to tag the page with its class name and to pass that same name
        // as the "clazz" argument.
        assertEquals(SportCenterFragment::class.java.name, page!!.requireArguments().getString("clazz"))
    }

    /**
     * Runs after every test, so a changed StandIn.playMs never carries into the next one.
     */
    @After
    fun tearDown() = standin.StandIn.reset()

    @Test
    fun s6_sportLinkOpensTheBrowserAndSendsAppLinksOut() {
        val main = launchApp()
        main.findViewById<View>(R.id.ll_main_sport1).performClick()
        val browser = startNext(main, SimpleBrowserActivity::class.java).get()
        // The shadow records the last URL given to the WebView and the WebViewClient that the rest
        // of the test drives by hand.
        val web = shadowOf(browser.webView)
        assertTrue(web.lastLoadedUrl.endsWith("page/sport1"))
        assertEquals("健走", browser.findViewById<QMUITopBarLayout>(R.id.layout_top_bar).titleView!!.text.toString())
        // Fetches the loaded address over java.net.URL, so it must be reachable from the test
        // process; the page's title must match the top bar.
        assertTrue(java.net.URL(web.lastLoadedUrl).readText().contains("<title>健走</title>"))
        val client = web.webViewClient
        // Calls the client's callbacks directly, as WebView would, and runs the looper after each
        // one so the progress bar updates land.
        client.onPageStarted(browser.webView, web.lastLoadedUrl, null)
        runFor(100)
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.progress_bar).visibility)
        client.onPageFinished(browser.webView, web.lastLoadedUrl)
        runFor(100)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.loading_view).visibility)
        // A minimal main-frame GET with a user gesture, enough for shouldOverrideUrlLoading to
        // read the link.
        fun request(link: String) = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val link = "intent://open#Intent;scheme=walkapp;S.browser_fallback_url=https%3A%2F%2Fexample.com%2Fget;end"
        // Returning true keeps the WebView from loading the intent link itself; the
        // percent-decoded browser_fallback_url is loaded instead.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request(link)))
        assertEquals("https://example.com/get", web.lastLoadedUrl)
        // An intent link with no end is dropped: nothing opens and the page stays.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("intent://open#Intent;scheme=walkapp")))
        assertEquals("https://example.com/get", web.lastLoadedUrl)
        assertEquals(null, shadowOf(browser).nextStartedActivity)
    }

    @Test
    fun h12_todaysStepsAreUploadedAndComeBackInTheSevenDays() {
        // The sign-in and the seeded 1234 steps are in place before launch, and runFor(1000) gives
        // the app time to send them.
        com.dalbenix.nhealthywalk.ui.user.signIn("13900000020")
        AppUtils.saveTodayStepNumber(1234)
        launchApp()
        runFor(1000)
        val page = openInStub(HealthyWalkHomeFragment::class.java).requireView()
        // waitFor polls until the seven-day total shows the seeded 1234, and the assert fails if
        // that never happens within its default time.
        assertTrue(waitFor { page.text(R.id.tv_count_step) == "总步数：1234" })
    }
}
