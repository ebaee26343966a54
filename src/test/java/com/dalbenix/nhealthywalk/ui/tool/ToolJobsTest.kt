/*
 * Exercises the tool page, the decision wheel and the training list under Robolectric, moving from
 * page to page with startNext and openedPage. The first test sets a target run through two dialogs
 * and checks the extras handed to SportActivity. It then opens each entry row and sits through the
 * reward video in front of the sports plan. Finally it adds a plan and marks it done, both on
 * screen and in PlanStore. The other tests spin the wheel and switch its option set, and open a
 * training type whose videos are fetched from the server.
 */
package com.dalbenix.nhealthywalk.ui.tool

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dalbenix.nhealthywalk.ui.clock.DrinkWaterActivity
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.ui.itinerary.openedPage
import com.dalbenix.nhealthywalk.ui.knowledge.SportsSafetyRulesActivity
import com.dalbenix.nhealthywalk.ui.plan.resume
import com.dalbenix.nhealthywalk.ui.sport.SportsDataRecordActivity
import com.dalbenix.nhealthywalk.ui.train.TrainActivity
import com.dalbenix.nhealthywalk.ui.train.TrainFragment
import com.dalbenix.nhealthywalk.ui.user.BodyRecordActivity
import com.dalbenix.nhealthywalk.ui.plan.AddBrisaTroActivity
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import com.dalbenix.nhealthywalk.ui.plan.row
import com.dalbenix.nhealthywalk.ui.plan.setTag
import com.pelsavel.android.me.activity.LocalRewardActivity
import plan.ui.callbacks.PlanStore
import java.time.Duration
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.SportSetTargetDialog
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.plan.clickInDialog
import com.dalbenix.nhealthywalk.ui.plan.dialogOf
import com.dalbenix.nhealthywalk.waitFor
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class ToolJobsTest {

    /** L5: a run to a target distance starts with the tool page's choices; the sports plan opens after its ad. */
    @Test
    fun l5_toolStartsTargetRunAndOpensSportsPlan() {
        val page = openInStub(ToolFragment::class.java)
        val b = page.binding
        b.tvSportType.performClick()
        // The sport type dialog's target entry, once confirmed, sets the type label to 目标跑.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_target).performClick()
        clickInDialog(R.id.tv_confirm)
        b.tvTargetDistance.performClick()
        // The distance is typed into SportSetTargetDialog's input and confirmed there; runFor(100)
        // lets the page update its labels.
        page.dialogOf<SportSetTargetDialog>().binding.apply { etInput.setText("5.00") }.btnConfirm.performClick()
        runFor(100)
        assertEquals("目标跑 目标 5.00 公里", "${b.tvSportType.text} ${b.tvTargetDistance.text}")
        shadowOf(page.requireActivity().application).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        b.btnStart.performClick()
        runFor(200)
        val run = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(SportActivity::class.java.name, run.component!!.className)
        // The keys are read in a fixed order. The expected values are MotionKey 1, SportTypeKey 2
        // for target mode, the run title, and the distance as typed.
        assertEquals("1 2 户外跑 5.00", listOf("MotionKey", "SportTypeKey", "SportTypeTitleKey", "SportTargetDistanceKey")
            .joinToString(" ") { run.extras!!.get(it).toString() })

        // Each entry row must queue its own activity. startNext takes each one in turn, so the
        // later wait for the ad cannot stop early on a leftover start.
        mapOf(b.llBodyRecord to BodyRecordActivity::class.java, b.llDrinkWater to DrinkWaterActivity::class.java,
            b.llSafetyRules to SportsSafetyRulesActivity::class.java, b.llDataRecord to SportsDataRecordActivity::class.java)
            .forEach { (row, type) -> row.performClick(); startNext(page.requireActivity(), type) }

        b.llSportsPlan.performClick()
        // Same steps as watchReward in the sport tests: wait for the ad, idle 11 s past its 10 s
        // countdown, then close it.
        waitFor(10000) { shadowOf(page.requireActivity()).peekNextStartedActivity() != null }
        val ad = startNext(page.requireActivity(), LocalRewardActivity::class.java).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        ad.findViewById<View>(R.id.iv_close).performClick()
        runFor(100)
        val plans = startNext(page.requireActivity(), SportsPlanActivity::class.java)
        plans.get().binding.btnAdd.performClick()
        val add = startNext(plans.get(), AddBrisaTroActivity::class.java).get()
        // The new plan gets the tag 夜跑 before saving.
        setTag(add, "夜跑")
        add.binding.btnSave.performClick()
        // The plan list reloads only when the page resumes, so the pause and resume bring in the
        // saved plan.
        plans.pause().resume()
        runFor(100)
        row(plans.get().binding.rvList, 0).performClick()
        // Confirming on row 0 marks the plan done. Its title gains the 已完成 suffix, and the stored
        // status becomes 1.
        clickInDialog(R.id.confirm)
        assertEquals("夜跑（已完成）", row(plans.get().binding.rvList, 0).findViewById<TextView>(R.id.tv_title).text)
        assertEquals(1, PlanStore.loadSportsPlans().single().status)
    }

    /** L6: the wheel, opened from the sport centre, spins to one of its options; another option set is picked from its list. */
    @Test
    fun l6_decisionWheelSpinsAndChangesSet() {
        val center = openInStub(SportCenterFragment::class.java)
        center.binding.ivTop.performClick()
        val wheel = openedPage(center.requireActivity(), TurntableFragment::class.java)
        val b = wheel.binding
        assertEquals("今天做什么运动 「 点击开始 快速决定 」", "${b.tvTitle.text} ${b.tvTip.text}")
        b.btnStart.performClick()
        // Five idle seconds let the spin settle. The result must be one of the entries in the
        // first option set of TurntableStore.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertTrue(b.tvResult.text.toString() in TurntableStore.optionSets[0].second)
        b.tvList.performClick()
        val sets = openedPage(wheel.requireActivity(), TurntableListFragment::class.java)
        // Row 1 picks the second option set; the wheel shows it after resume(wheel).
        row(sets.binding.rvList, 1).performClick()
        resume(wheel)
        assertEquals("运动多长时间", b.tvTitle.text.toString())
        assertEquals(listOf("10分钟", "20分钟", "30分钟", "40分钟", "50分钟", "60分钟"), b.luckyWheelView.rewardList.map { it.content })
    }

    /** L7: a training type opens its videos, fetched from the server. */
    @Test
    fun l7_trainTypeShowsItsVideos() {
        // Every media source reports a length of 60000 ms, so video players can prepare on the
        // JVM.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val page = openInStub(TrainFragment::class.java)
        row(page.binding.rvFirst, 1).performClick()
        val train = startNext(page.requireActivity(), TrainActivity::class.java).get()
        // The videos arrive from the server after the page opens, so the checks wait until the
        // adapter holds data.
        waitFor { train.adapter.data.isNotEmpty() }
        assertEquals("腹肌训练", train.binding.tvTitle.text.toString())
        assertEquals("卷腹 02:00 跟着视频完成卷腹，时长02:00", listOf(R.id.must_title_tv, R.id.must_time_tv, R.id.must_content_tv)
            .joinToString(" ") { row(train.binding.rvList, 0).findViewById<TextView>(it).text })
        assertEquals(3, train.adapter.data.size)
    }
}
