/*
 * Robolectric tests of the first-run flow, warm start and dependency setup. The consent tests
 * launch with consent cleared so the flow reaches the privacy dialog. The VIP test builds a
 * one-node WorkFlow by hand and enters it directly. The warm-start test drives the process
 * lifecycle, and the Koin test checks what TestApp's onCreate prepared.
 */
package app.module

import ads.AdManager
import android.app.Dialog
import android.view.View
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.TestApp
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.waitFor
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import ads.AdSdkState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.dispatch2.SplashAdFinished
import app.dispatch2.SplashAdShown
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.pelsavel.android.me.core.splash.HotSplashAdLauncherActivity
import welvevan.DialogNode
import welvevan.WorkFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * Returns the last dialog only while it is showing, so a dismissed dialog reads as null and
     * the waits keep polling.
     */
    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** S3: the first run's flow shows the privacy dialog; agreeing records consent and starts the ad SDK. */
    @Test
    fun s3_privacyAgreeStartsAdSdk() {
        // Set again before launch, although TestApp.resetAds already clears it, so the first-run
        // flow reaches the privacy dialog.
        AdLocalCache.privacyAgree = false
        launchApp()
        // Allows up to 12 s for the flow to reach the privacy dialog and its agree button.
        assertTrue(waitFor(12000) { latestDialog()?.findViewById<View>(R.id.tv_agree) != null })
        latestDialog()!!.findViewById<View>(R.id.tv_agree).performClick()
        // Checked right after the click with no wait, so consent is recorded before the SDK start
        // is awaited.
        assertTrue(AdLocalCache.privacyAgree)
        assertTrue(waitFor(15000) { AdManager.isReady() })
    }

    /** S3: refusing closes the dialog, records nothing and the flow goes on. */
    @Test
    fun s3_privacyRefuseGoesOn() {
        AdLocalCache.privacyAgree = false
        launchApp()
        assertTrue(waitFor(12000) { latestDialog()?.findViewById<View>(R.id.tv_refuse) != null })
        val dialog = latestDialog()!!
        dialog.findViewById<View>(R.id.tv_refuse).performClick()
        // The held dialog object is checked, because latestDialog would already give null once the
        // dialog closes.
        assertFalse(dialog.isShowing)
        assertFalse(AdLocalCache.privacyAgree)
    }

    /** S3: the VIP dialog node (nothing queues it): confirm marks it shown and ends the flow. */
    @Test
    fun s3_vipDialogConfirmEndsFlow() {
        AdLocalCache.privacyAgree = true
        val main = launchApp() as MainActivity
        var finished = false
        val node = DialogNode(main, main, 1)
        // The only node, so once it exits no node remains and the lambda sets finished.
        val flow = WorkFlow(listOf(node)) { finished = true }
        // WorkFlowAdvancer sets the current node before entering it and ignores exits from any
        // node that is not current; this line does the same by hand so the confirm can end the
        // flow.
        flow.node = node
        node.enter(flow, null)
        latestDialog()!!.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(AdLocalCache.vipDialogShowed)
        assertTrue(finished)
        // With canEnter false, WorkFlowAdvancer would pass this node over.
        assertFalse(node.canEnter())
    }

    /** S4: back from the background, the hot splash opens over the app, shows its ad and closes. */
    @Test
    fun s4_warmStartShowsHotSplash() {
        AdLocalCache.privacyAgree = true
        assertTrue(waitFor(15000) { AdManager.isReady() })
        val main = launchApp()
        // Resets the splash time that the cold start's splash recorded.
        AdLocalCache.setSplashAdShowTime(0L)
        // ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, so the cast lets the test post
        // lifecycle events itself.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        runFor(300)
        val hot = startNext(main, HotSplashAdLauncherActivity::class.java).get()
        val manager = AdSdkState.getSplashAdManager()
        // The shared splash manager must reach SplashAdShown, then SplashAdFinished once the hot
        // splash closes.
        assertTrue(waitFor(3000) { manager.splashState.value == SplashAdShown })
        assertTrue(describe(hot.splashContainer).contains("广告"))
        assertTrue(waitFor(5000) { hot.isFinishing })
        assertEquals(SplashAdFinished, manager.splashState.value)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /** S7: the container resolves every definition and carries the settings. */
    @Test
    fun s7_koinResolvesEverything() {
        // The global Koin context; TestApp's onCreate calls stopKoin before super.onCreate runs.
        val koin = GlobalContext.get()
        val types = listOf(
            com.google.gson.Gson::class, app.config.EncodingManager::class, app.data.DataStoreManager::class,
            app.channel.ChannelConfig::class, app.data.DeviceIdUtil::class, config.ConfigProvider::class,
            AppComponent::class, app.report.AdReportRepository::class, com.tencent.mm.opensdk.openapi.IWXAPI::class,
            app.api.RequestHelper::class, ads.AdService::class, coil.ImageLoader::class,
            kotlinx.coroutines.CoroutineScope::class, localdata.ItineraryViewModel::class,
            com.dalbenix.nhealthywalk.ui.sport.BodyDataViewModel::class, okhttp3.Interceptor::class,
            retrofit2.Retrofit::class,
            com.dalbenix.nhealthywalk.ui.main.TabSwitchInsertAdViewModel::class,
            com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel::class,
            com.dalbenix.nhealthywalk.ui.clock.ClockViewModel::class,
            com.dalbenix.nhealthywalk.ui.sport.SportViewModel::class,
            com.dalbenix.nhealthywalk.ui.user.LoginViewModel::class,
            com.dalbenix.nhealthywalk.ui.breath.BreathViewModel::class,
            com.dalbenix.nhealthywalk.ui.train.TrainViewModel::class,
            com.dalbenix.nhealthywalk.ui.mood.MoodViewModel::class,
            com.dalbenix.nhealthywalk.ui.plan.PlanViewModel::class,
            com.dalbenix.nhealthywalk.ui.splan.SplanViewModel::class,
            com.dalbenix.nhealthywalk.ui.plan.CountTimerViewModel::class,
            com.dalbenix.nhealthywalk.ui.plan.PlanRunViewModel::class,
            com.dalbenix.nhealthywalk.ui.main.MainViewModel::class,
            com.dalbenix.nhealthywalk.ui.PlaceholderViewModel::class,
            com.dalbenix.nhealthywalk.ui.plan.BrisaTroViewModel::class,
            com.dalbenix.nhealthywalk.viewmodel.DrinkWaterViewModel::class,
            com.dalbenix.nhealthywalk.ui.StubViewModel::class,
        )
        // Resolving a type with no definition throws, and isInstance catches a definition bound to
        // the wrong class.
        for (type in types) assertTrue(type.java.isInstance(koin.get<Any>(type)))
        // These two must match the system properties TestApp sets before super.onCreate.
        assertEquals(StubServer.baseUrl, koin.getProperty<String>("baseUrl"))
        assertEquals(TestApp.KEY, koin.getProperty<String>("requestKey"))
        for (name in listOf("tokenKey", "policyUrl", "serviceUrl", "sportUrl1", "sportUrl2", "sportUrl3")) {
            // orEmpty turns a missing property into "", so an absent name fails with that name as
            // the message.
            assertTrue(name, koin.getProperty<String>(name).orEmpty().isNotEmpty())
        }
    }
}
