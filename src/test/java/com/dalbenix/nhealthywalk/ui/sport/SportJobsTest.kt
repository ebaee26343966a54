/*
 * Drives the sport screens end to end under Robolectric, reading the server's state through
 * SportRoutes, which is reset before every test. Each test either launches the app or hosts one
 * fragment in a stub activity. It then clicks views through their bindings and takes each started
 * activity in turn with startNext. The checks cover the extras that the start screens hand to
 * SportActivity and what the server stored. The top-level helpers lay out list rows, sit through
 * the reward video that gates some starts, flatten intent extras into a map, and grant step
 * permission. Time moves only when a test runs the main looper, so the waits and idles set the
 * pace of every countdown and click delay.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.SportFinishDialog
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.ui.home.TargetSetActivity
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.waitFor
import com.google.android.material.tabs.TabLayout
import com.pelsavel.android.me.activity.LocalRewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import server.SportRoutes
import java.time.Duration
import java.util.Locale

/** The row at [pos] of a list, laid out. */
fun row(rv: RecyclerView, pos: Int): View {
    // scrollToPosition only requests the scroll, and the view holder for pos exists only after
    // measure and layout have run. So the list gets an exact width of 1080 and a height of at most
    // 4000, and is laid out by hand. If pos still falls outside the laid-out area,
    // findViewHolderForAdapterPosition gives null and the !! throws.
    rv.scrollToPosition(pos)
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, 4000)
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** Watches the reward video [from] started (the server's video: 10 s countdown) and closes it. */
fun watchReward(from: Activity) {
    // The ad start may be queued later than the click, so this polls for up to 10 s until the host
    // has queued some activity. Only then does startNext take that activity as
    // LocalRewardActivity.
    waitFor(10000) { shadowOf(from).peekNextStartedActivity() != null }
    val ad = startNext(from, LocalRewardActivity::class.java)
    // Idling 11 s carries the 10 s countdown past its end, with a second to spare, before the
    // close view is clicked.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
    ad.get().findViewById<View>(R.id.iv_close).performClick()
    runFor(300)
}

/**
 * Flattens every extra into one map, so a test compares the whole set at once and an unexpected
 * extra key also fails it. A null intent, or one without extras, throws.
 */
fun extras(intent: Intent?): Map<String, Any?> = intent!!.extras!!.let { e -> e.keySet().associateWith { e.get(it) } }

/**
 * Grants ACTIVITY_RECOGNITION on the application shadow, so the app's checks for it succeed when a
 * workout is started.
 */
fun grantSteps() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)

@RunWith(RobolectricTestRunner::class)
class SportJobsTest {

    // Runs before each test so users and records from one test never reach the next; p4 and p5
    // depend on there being exactly one user.
    @Before
    fun reset() = SportRoutes.reset()

    // Tab index 1 holds the sport tab. runFor(1000) lets its fragment attach, and single() fails
    // the test unless exactly one SportFragment is present.
    private fun sportTab(): Pair<FragmentActivity, SportFragment> {
        val main = launchApp()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        runFor(1000)
        return main to main.supportFragmentManager.fragments.filterIsInstance<SportFragment>().single()
    }

    @Test
    fun p1_sportCenterStartsSportAndOpensTurntable() {
        val main = launchApp()
        main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
            .requireView().findViewById<View>(R.id.ll_main_sport4).performClick()
        // The sport-centre entry opens StubActivity hosting SportCenterFragment; startNext builds
        // that activity from the intent queued on main.
        val stub = startNext(main, StubActivity::class.java).get()
        val center = stub.supportFragmentManager.fragments.single() as SportCenterFragment
        center.binding.btn2.performClick()
        // This start goes through the reward video first, so SportActivity is queued only after
        // watchReward returns.
        watchReward(stub)
        val sport = shadowOf(stub).nextStartedActivity
        assertEquals(SportActivity::class.java.name, sport.component!!.className)
        assertEquals("骑行", sport.getStringExtra("SportTypeTitleKey"))
        center.binding.ivTop.performClick()
        // The top image opens StubActivity again, with the fragment class name carried in the
        // "clazz" extra.
        assertTrue(shadowOf(stub).nextStartedActivity.getStringExtra("clazz")!!.endsWith("TurntableFragment"))
    }

    @Test
    fun p2_catalogTypeTargetAndStart() {
        launchApp()
        val f = openInStub(SportCatalogFragment::class.java)
        runFor(500)
        f.binding.srlSportSkill2.performClick()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        // Row 4 of the catalog is the type titled 骑行 with the target label 目标骑; p6 finds the same
        // type at row 4 of the sport tab.
        row(f.binding.recyclerView, 4).performClick()
        val act = startNext(f.requireActivity(), SportCatalogActivity::class.java).get()
        assertEquals("骑行", act.binding.tvTitle.text.toString())
        assertEquals("目标骑", act.binding.tvTypeTarget.text.toString())
        act.binding.tvTypeTarget.performClick()
        act.binding.tvSetDistance.performClick()
        val target = startNext(act, SportTargetActivity::class.java).get()
        target.binding.tvPreset5.performClick()
        target.binding.btnConfirm.performClick()
        // The target page sends its result as it finishes, so the distance is read only once it is
        // finishing.
        waitFor { target.isFinishing }
        assertEquals("5.00", act.binding.tvTargetDistance.text.toString())
        grantSteps()
        act.binding.llStartSport.performClick()
        watchReward(act)
        // SportTypeKey is 2 in every test that picks the target mode before starting, and the
        // distance arrives as a two-decimal string.
        assertEquals(
            mapOf("MotionKey" to 5, "SportTypeKey" to 2, "SportTypeTitleKey" to "骑行", "SportTargetDistanceKey" to "5.00"),
            extras(shadowOf(act).nextStartedActivity),
        )
    }

    @Test
    fun p3_chooseModeTargetAndStart() {
        launchApp()
        val home = openInStub(HappyStepHomeFragment::class.java)
        home.binding!!.btnSportType3.performClick()
        val act = startNext(home.requireActivity(), SportChooseActivity::class.java).get()
        act.binding.tvTypeTarget.performClick()
        act.binding.tvSetDistance.performClick()
        val target = startNext(act, SportTargetActivity::class.java).get()
        // The typed value is kept to two decimals: 3.456 becomes 3.46.
        target.binding.b.setText("3.456")
        target.binding.btnConfirm.performClick()
        waitFor { target.isFinishing }
        grantSteps()
        // Unlike the catalog start, no reward video sits between this click and the queued
        // SportActivity.
        act.binding.llStartSport.performClick()
        assertEquals(
            mapOf("MotionKey" to 3, "SportTypeKey" to 2, "SportTypeTitleKey" to "健走", "SportTargetDistanceKey" to "3.46"),
            extras(shadowOf(act).nextStartedActivity),
        )
    }

    @Test
    fun p4_targetDistanceSentAndShown() {
        val (main, f) = sportTab()
        f.viewBinding.tvTypeTarget.performClick()
        f.viewBinding.tvSetDistance.performClick()
        val target = startNext(main, SportTargetActivity::class.java).get()
        // 0.05 is below the 0.1 minimum named in the toast. The page must stay open, and every
        // stored target stays at 2.00, the value users hold before any target is set.
        target.binding.b.setText("0.05")
        target.binding.btnConfirm.performClick()
        runFor(600) // past the button's 500 ms click delay
        assertTrue(!target.isFinishing && SportRoutes.users.values.all { it.targetDistance == "2.00" })
        // A lone decimal point is no distance: the same toast, and the page stays.
        target.binding.b.setText(".")
        target.binding.btnConfirm.performClick()
        runFor(600)
        assertEquals("输入公里数不可小于0.1", ShadowToast.getTextOfLatestToast())
        assertTrue(!target.isFinishing)
        // 3.456 becomes 3.46, and that value must appear both on the tab and in the server's user
        // record.
        target.binding.b.setText("3.456")
        target.binding.btnConfirm.performClick()
        waitFor { target.isFinishing }
        assertEquals("3.46", f.viewBinding.tvTargetDistance.text.toString())
        assertEquals("3.46", SportRoutes.users.values.single().targetDistance)
    }

    @Test
    fun p5_workoutCountsStepsStopsAtTargetAndUploads() {
        val app = RuntimeEnvironment.getApplication()
        grantSteps()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The fake step counter is registered before StepService is created, so the service finds
        // a sensor when it starts listening.
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sensors).addSensor(counter)
        val service = Robolectric.buildService(StepService::class.java).create().get()
        // The service is built directly, and its binder is handed out for its component name.
        // Every bindService for StepService therefore reaches this instance, including the ones
        // from the tab and the workout.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service.onBind(null))
        val (main, f) = sportTab()
        f.viewBinding.tvTypeTarget.performClick()
        f.viewBinding.llStartSport.performClick()
        val sport = startNext(main, SportActivity::class.java).get()
        assertEquals("3", sport.binding.tvDownTime.text.toString())
        runFor(4000) // 3-2-1, then the recorder runs
        assertEquals(View.GONE, sport.binding.llDownTime.visibility)
        // Idling 61 s moves the workout past the one-minute mark, so stopping later no longer
        // takes the under-a-minute path tested below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // The first total is the baseline; 4000 steps (2.40 km) pass the 2 km target.
        for (total in listOf(1000, 1500, 5000)) {
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(total.toFloat())).build()
            )
            // After each sensor event, the listener's posted work runs before the next total is
            // sent. The middle total, 1500, adds only 500 steps, or 0.30 km, which is below the
            // target.
            runFor(100)
        }
        assertEquals("4000", sport.binding.tvSportStep.text.toString())
        // Worked number: 5000 − 1000 = 4000 steps, and 4000 steps at 0.6 m each is 2.40 km.
        assertEquals("2.40", sport.binding.tvSportDistance.text.toString())
        waitFor { sport.supportFragmentManager.findFragmentByTag("SportFinishDialog") != null }
        // runFor(4000) leaves about 1 s of recording after the 3 s countdown, and the 61 s idle
        // adds to that, hence the floor of 62 s. The uploaded record must carry this exact value.
        val seconds = sport.elapsedMillis / 1000
        assertTrue(seconds >= 62)
        val dialog = sport.supportFragmentManager.findFragmentByTag("SportFinishDialog") as SportFinishDialog
        assertEquals(SportActivity.formatDuration(sport), dialog.binding.tvContent.text.toString())
        // single() fails if more than one record with a nonzero mode was uploaded.
        val record = SportRoutes.users.values.single().records.single { it.mode != 0 }
        // Expected record: mode 2, type 1, the 4000 counted steps, the elapsed seconds above, and
        // the untouched 2.00 target.
        assertEquals(listOf(2, 1, 4000, seconds, "2.00"), listOf(record.mode, record.type, record.steps, record.consumeTime, record.targetDistance))
        dialog.binding.btnClose.performClick()
        runFor(300)
        assertTrue(sport.isFinishing)
        // The sport tab's binding of the step service goes with the tab.
        val bound = shadowOf(app).boundServiceConnections.size
        main.supportFragmentManager.beginTransaction().remove(f).commitNow()
        assertEquals(bound - 1, shadowOf(app).boundServiceConnections.size)
    }

    @Test
    fun p5_stoppingWithinAMinuteAsksToQuitWhateverTheLocale() {
        grantSteps()
        val (main, f) = sportTab()
        f.viewBinding.tvTypeTarget.performClick()
        f.viewBinding.llStartSport.performClick()
        val sport = startNext(main, SportActivity::class.java).get()
        runFor(4000)
        // Decimal formatting follows the default locale, and the German one writes a comma. The
        // old locale is restored in finally, so a failing click cannot leave other tests in
        // German.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // "0,00" km
        try {
            sport.binding.ivSportStop.performClick()
            runFor(600)
        } finally {
            Locale.setDefault(locale)
        }
        // The quit prompt is recognised by its confirm view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm) != null)
    }

    @Test
    fun p6_sportTabTodayTagModeAndStart() {
        // Worked numbers: 5000 saved steps at 0.6 m each give 3.00 km, and the tab also shows 50
        // min and 166 cal for them.
        app.util2.AppUtils.saveTodayStepNumber(5000)
        // Sets the targets on the server before the tab loads; the second value, 4.20, is the one
        // that later goes out as the start distance.
        kotlinx.coroutines.runBlocking { SportRepository().api.setTarget("2.00", "4.20") }
        val (main, f) = sportTab()
        val b = f.viewBinding
        assertEquals(listOf("3.00 km", "50 min", "166 cal"), listOf(b.tvTodayDistance, b.tvTodayTime, b.tvTodayCal).map { it.text.toString() })
        row(b.recycler, 4).performClick()
        assertEquals("目标骑", b.tvTypeTarget.text.toString())
        b.tvTypeTarget.performClick()
        // Picking the target mode reveals the distance row.
        assertEquals(View.VISIBLE, b.llDistance.visibility)
        grantSteps()
        b.llStartSport.performClick()
        assertEquals(
            mapOf("MotionKey" to 5, "SportTypeKey" to 2, "SportTypeTitleKey" to "骑行", "SportTargetDistanceKey" to "4.20"),
            extras(shadowOf(main).nextStartedActivity),
        )
    }

    @Test
    fun p7_targetsSetThenOneMoreCup() {
        app.util2.AppUtils.saveTodayStepNumber(2500)
        launchApp()
        val app = RuntimeEnvironment.getApplication()
        // Hosts TargetFragment by class name under "clazz", the same extra that p1 reads back.
        val host = Robolectric.buildActivity(
            StubActivity::class.java, Intent(app, StubActivity::class.java).putExtra("clazz", TargetFragment::class.java.name)
        ).setup()
        runFor(300)
        val f = host.get().supportFragmentManager.fragments.single() as TargetFragment
        assertEquals("当前目标8杯", f.binding.tvWater.text.toString())
        f.binding.rlWater.performClick()
        // Confirms the target page without changing anything. pause().resume() then makes the
        // fragment reload the goals it shows.
        startNext(host.get(), TargetSetActivity::class.java).get().findViewById<View>(R.id.btn_confirm).performClick()
        host.pause().resume()
        // Worked numbers: 2500 steps against a 5000 goal, and 83 of 200 calories; the water count
        // starts at 0 of the 8 cups.
        assertEquals(listOf("0/8", "2500/5000", "83/200"), listOf(f.binding.tvWater, f.binding.tvStep, f.binding.tvCalories).map { it.text.toString() })
        f.binding.btnAddWater.performClick()
        // One tap adds one cup, taking 0/8 to 1/8.
        assertEquals("1/8", f.binding.tvWater.text.toString())
        f.binding.mustTipsAny.performClick()
        assertEquals("步", f.binding.mustTipsTv.text.toString())
    }
}
