/*
 * Opens each home-page variant in StubActivity with a known step count saved through AppUtils. It
 * then checks the figures each page derives from that count, the target dialogs that change them,
 * and the actions that start StepService, other activities or child pages. Tests that need the
 * step counter call stepDevice and answer the permission request; tests that pass through ads call
 * adsReady first. StandIn is reset after each test.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import app.dialog.MmkvStore
import app.util2.AppUtils
import breath.BreathType
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.*
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import com.dalbenix.nhealthywalk.ui.clock.*
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.sport.*
import com.dalbenix.nhealthywalk.ui.user.BmiActivity
import com.king.view.circleprogressview.CircleProgressView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandIn
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The home page variants, each opened through StubActivity ("clazz"). */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @After
    fun tearDown() = StandIn.reset()

    /**
     * Opens the page and returns its root view, for tests that need no access to the fragment
     * itself.
     */
    private fun page(type: Class<out androidx.fragment.app.Fragment>) = openInStub(type).requireView()

    @Test
    fun h4_xnxzmShowsStepsLeftAndTakesANewTarget() {
        AppUtils.saveTodayStepNumber(1500)
        val page = page(XnxzmHomeFragment::class.java)
        // 1500 steps against a 6000 target leave 4500 to go, which is 25 %.
        assertEquals("距离目标达成还剩4500步", page.text(R.id.tv_today_step_count))
        assertEquals("25%", page.text(R.id.tv_sport_percent))
        page.click(R.id.tv_revise_target)
        runFor(300)
        // A new target of 3000 leaves 1500 steps to go and fills the bar to 50.
        dialogView<EditText>(R.id.et_target).setText("3000")
        dialogView<View>(R.id.tv_confirm).performClick()
        runFor(300)
        assertEquals("距离目标达成还剩1500步", page.text(R.id.tv_today_step_count))
        assertEquals(50, page.findViewById<ProgressBar>(R.id.progressbar).progress)
    }

    @Test
    fun h5_healthyWalkRevisesTargetAndDrawsTheDays() {
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
        AppUtils.saveTodayStepNumber(3000)
        val page = page(HealthyWalkHomeFragment::class.java)
        assertEquals("0:30", page.text(R.id.tv_sport_time))
        assertEquals("100", page.text(R.id.tv_calorie))
        page.click(R.id.tv_revise_target)
        // Confirming the dialog without changes sets a target of 3000.
        dialogView<View>(R.id.tv_confirm).performClick()
        assertEquals("目标：3000步", page.text(R.id.tv_step_target))
        // tv_day1 is the first of seven days, six days before today, in MM.dd form.
        val first = LocalDate.now().minusDays(6).format(DateTimeFormatter.ofPattern("MM.dd"))
        assertTrue(waitFor { page.text(R.id.tv_day1) == first })
    }

    @Test
    fun h6_homeRingDrinkAndStart() {
        adsReady()
        AppUtils.saveTodayStepNumber(2500)
        stepDevice()
        val fragment = openInStub(HomeFragment::class.java)
        val page = fragment.requireView()
        // 2500 steps fill the ring to 50, half of a 5000 target.
        assertEquals(50, page.findViewById<CircleProgressView>(R.id.progressbar).progress)
        assertEquals("83 / 200", page.text(R.id.tv_cal))
        page.click(R.id.btn_add_drink)
        assertEquals("1 / 8", page.text(R.id.tv_drink))
        page.click(R.id.btn_start)
        // The permission request can take up to 8 s to come after the start click, so the test
        // waits for it before answering.
        assertTrue(waitFor(8000) { shadowOf(fragment.requireActivity()).lastRequestedPermission != null })
        answerPermission(fragment.requireActivity(), true)
        // The granted start launches StepService, read here from the shadow's record of started
        // services.
        assertEquals(StepService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_start).visibility)
    }

    @Test
    fun h7_happyStepShowsFiguresAndFolds() {
        AppUtils.saveTodayStepNumber(3200)
        val page = page(HappyStepHomeFragment::class.java)
        assertEquals("5000", page.text(R.id.tv_today_step_count_target))
        // 3200 / 5000 = 64 %, and the distance 1.92 equals 3200 × 0.0006.
        assertEquals(64, page.findViewById<ProgressBar>(R.id.progress_bar).progress)
        assertEquals("1.92", page.text(R.id.tv_sport_distance))
        assertEquals("106", page.text(R.id.tv_sport_heat))
        // Folding hides the sport-type buttons and changes the control's label to 展开.
        page.click(R.id.tv_fold)
        assertEquals(View.GONE, page.findViewById<View>(R.id.btn_sport_type1).visibility)
        assertEquals("展开", page.text(R.id.tv_fold))
    }

    @Test
    fun h8_homeHealthShowsBodyValuesAndStartsCounting() {
        // A stored weight is shown as it was saved, while an unset waist shows --.
        MmkvStore.put("60.5", "NSTEP_WEIGHT")
        AppUtils.saveTodayStepNumber(800)
        stepDevice()
        val fragment = openInStub(HomeHealthFragment::class.java)
        val page = fragment.requireView()
        assertEquals("60.5", page.text(R.id.tv_weight))
        assertEquals("--", page.text(R.id.tv_waist))
        page.click(R.id.btn_start)
        answerPermission(fragment.requireActivity(), true)
        assertEquals(StepService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("800", page.text(R.id.tv_today_step_count))
        page.click(R.id.btn_bmi)
        assertEquals(BmiActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun h9_walkPagesShowStepsKnowledgeAndClockStreaks() {
        AppUtils.saveTodayStepNumber(3000)
        val csyzm = page(CsyzmHomeFragment::class.java)
        assertEquals("目标：6000步", csyzm.text(R.id.tv_step_target))
        // 3000 steps of a 6000 target give 50 on the bar and 1.80 km, again 0.0006 km per step.
        assertEquals("1.80公里", csyzm.text(R.id.tv_distance))
        assertEquals(50, csyzm.findViewById<ProgressBar>(R.id.pb_step).progress)
        page(MainHealthyWalkFragment::class.java).click(R.id.tv_knowledge)
        assertEquals(KnowledgeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Clocks in the third habit (运动) as the clock-in page does, then reads the streaks.
        val clock = org.robolectric.Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        // Row 2 is the third habit. Clicking its status clocks it in, and 1500 ms lets the save
        // finish before the streak page reads it.
        clock.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view).row(2).click(R.id.tv_task_status)
        runFor(1500)
        val walking = page(MainHealthyWalkingFragment::class.java)
        // One clock-in today gives that habit a streak of 1天.
        assertTrue(waitFor { walking.text(R.id.tv_clock_type3) == "1天" })
        assertTrue(walking.text(R.id.tv_longest_clock).startsWith("最长打卡："))
    }

    @Test
    fun h10_stepBreatheTargetThroughAdAndBreathing() {
        adsReady()
        AppUtils.saveTodayStepNumber(1000)
        val fragment = openInStub(StepBreatheFragment::class.java)
        val page = fragment.requireView()
        page.click(R.id.tv_revise_target)
        // The target dialog appears only after the ad step, so the test waits up to 8 s for its
        // confirm button.
        assertTrue(waitFor(8000) { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null })
        dialogView<View>(R.id.tv_confirm).performClick()
        assertEquals("目标：3000步", page.text(R.id.tv_step_target))
        page.click(R.id.tv_breath2)
        val training = shadowOf(app).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, training.component!!.className)
        // The second breathing button starts TrainingActivity with BreathType.RELAX under
        // TranTabEnum.
        assertEquals(BreathType.RELAX, training.getSerializableExtra("TranTabEnum"))
        page.click(R.id.tv_chart)
        runFor(300)
        // The chart opens as a child fragment of the page.
        assertTrue(fragment.childFragmentManager.fragments.isNotEmpty())
    }
}
