/*
 * Robolectric tests of the breathing feature against BreatheRoutes on the local server. setUp
 * pauses the Choreographer and fixes each frame at 16 ms, so animations advance only when the test
 * moves the looper clock, and step moves it frame by frame. The guest user's records and settings
 * are cleared before each test. openSession and openSettings walk from the home page into a
 * session and its settings as a user would.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.picker.PickerView
import breathe.TranTabEnum
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.BreatheTrainLevelChangeDialog
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.waitFor
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import server.BreatheRoutes
import server.StubServer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** Breathing: the home page, a training session, its settings and music (B1-B4). */
@RunWith(RobolectricTestRunner::class)
class BreatheJobsTest {
    /**
     * getOrPut creates the guest list in BreatheRoutes.records on first use, so += here adds to
     * the list kept there.
     */
    private val records get() = BreatheRoutes.records.getOrPut("guest") { mutableListOf() }

    @Before
    fun setUp() {
        // Animations follow the looper's clock, one frame each 16 ms.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // The duration scale is set to 1 through reflection, so animations last their full length.
        ReflectionHelpers.callStaticMethod<Any>(android.animation.ValueAnimator::class.java, "setDurationScale",
            ClassParameter.from(Float::class.javaPrimitiveType, 1f))
        records.clear()
        BreatheRoutes.settings.clear()
    }

    /** Runs [ms] of the main looper's clock, frame by frame. */
    private fun step(ms: Long) = repeat((ms / 16).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** From the breathing home, opens the session of the category [card] stands for. */
    private fun openSession(card: (BreatheFragment) -> View): ActivityController<TrainingActivity> {
        val home = openInStub(BreatheFragment::class.java)
        card(home).performClick()
        val session = startNext(home.requireActivity(), TrainingActivity::class.java)
        // The session can be used only after breatheConfig has loaded from the server.
        assertTrue(waitFor { session.get().breatheConfig != null })
        return session
    }

    /** Opens the session's settings, letting their reload from the server land. */
    private fun openSettings(act: TrainingActivity): TrainSetActivity {
        act.binding.ivSet.performClick()
        val set = startNext(act, TrainSetActivity::class.java).get()
        runFor(500)
        return set
    }

    @Test
    fun b1_homeShowsTotalsAndOpensCategory() {
        // Today's date in the records' format, so the first record falls on today and the second
        // on an earlier day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        records += BreatheRoutes.Record(1, 3, "平静", 125, 2, "5", "4:0:6:0", 10, 0, 30, 0, today, "09:00")
        records += BreatheRoutes.Record(2, 1, "清空心目", 60, 1, "7.5", "4:0:4:0", 4, 0, 4, 0, "2020-01-01", "09:00")
        val home = openInStub(BreatheFragment::class.java)
        // Totals load asynchronously; the other two fields are read once the day count has
        // arrived.
        assertTrue(waitFor { home.binding.tvDayCount.text.toString() == "2天" })
        assertEquals("3", home.binding.tvTotal.text.toString())
        assertEquals("2分钟", home.binding.tvDayTime.text.toString())

        home.binding.clCalm.performClick()
        // The card must start TrainingActivity with its TranTabEnum and its title.
        val intent = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(TrainingActivity::class.java.name, intent.component?.className)
        assertEquals(TranTabEnum.CALM, intent.getSerializableExtra("TranTabEnum"))
        assertEquals("平静", intent.getStringExtra("trainTitle"))
    }

    @Test
    fun b2_sessionRunsEveryCycleAndLogsIt() {
        val act = openSession { it.binding.clClearMind }.get()
        // The clear-mind session is expected to run 3 cycles in 30 s; clFlows holds one child
        // besides a row for each cycle.
        assertEquals(3, act.cycleCount)
        assertEquals("00:30", act.binding.tvTotalTime.text.toString())
        assertEquals(3, act.binding.clFlows.childCount - 1)

        act.binding.clPlay.performClick()
        // step(1000) runs 62 frames, 992 ms, because 1000 / 16 truncates; the screen is still in
        // preparation.
        step(1000)
        assertEquals(act.getString(R.string.prepare), act.binding.tvName.text.toString())
        // After 3 s more, the first phase name "吸气" is shown.
        step(3000)
        assertEquals("吸气", act.binding.tvName.text.toString())
        // 32 s more covers the rest of the session; the record is posted in the background, hence
        // the wait.
        step(32_000)
        assertTrue(waitFor { records.isNotEmpty() })
        val log = records.single()
        assertEquals(1, log.breatheId)
        assertEquals(3, log.forNum)
        assertEquals(30, log.curTime)
        assertFalse(act.binding.clPlay.isEnabled)
    }

    @Test
    fun b2_detailListsEachCycleRateOnce() {
        val act = openSession { it.binding.clClearMind }.get()
        act.binding.ivDetail.performClick()
        val text = describe(ShadowDialog.getLatestDialog().window!!.decorView)
        // The 3 cycle rates appear once each, and the trailing " |" shows the row ends after them.
        assertTrue(text, text.contains("每轮时长 | 7.5/6/5 |"))
    }

    @Test
    fun b2_withoutConfigPlayAndDetailDoNothing() {
        // Every getConfig request now fails with 500, so the session never gets a breatheConfig.
        StubServer.route("breathe/getConfig") { throw StubServer.Fail(500, "配置加载失败") }
        try {
            val home = openInStub(BreatheFragment::class.java)
            home.binding.clEnergy.performClick()
            val act = startNext(home.requireActivity(), TrainingActivity::class.java).get()
            // The QMUITipDialog appears once the config request fails.
            assertTrue(waitFor { ShadowDialog.getLatestDialog() is QMUITipDialog })
            act.binding.clPlay.performClick()
            act.binding.ivDetail.performClick()
            step(2000)
            assertFalse(act.isPlaying)
            // Neither click replaced the tip dialog with the detail dialog.
            assertTrue(ShadowDialog.getLatestDialog() is QMUITipDialog)
        } finally {
            // Re-registers the normal routes, undoing the failing one even when an assertion
            // threw.
            BreatheRoutes.register()
        }
    }

    @Test
    fun b3_settingsSavePrepareSecondsAndLevel() {
        val session = openSession { it.binding.clRelax }
        val act = session.get()
        val set = openSettings(act)
        // The defaults before any change: 3 seconds to prepare and the relax title.
        assertEquals("3秒", set.binding.tvPlantTime.text.toString())
        assertEquals("放松设置", set.binding.tvTitle.text.toString())

        // Prepare seconds: the picker is turned to 5 and confirmed.
        set.binding.clPlantTime.performClick()
        val picker = ShadowDialog.getLatestDialog().findViewById<PickerView>(R.id.picker_view)
        // setValueInternal is private, so reflection sets index 4 with notify true, which the test
        // expects to mean 5 seconds.
        ReflectionHelpers.callInstanceMethod<Any>(picker, "setValueInternal",
            ClassParameter.from(Int::class.javaPrimitiveType, 4), ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // The value is saved in the server's guest settings under key 2, for the category opened
        // here.
        assertTrue(waitFor { BreatheRoutes.settings["guest"]?.get(2)?.planTime == 5 })

        // Level: the wheel is dragged to its last level.
        set.binding.clLevel.performClick()
        // The level dialog is a fragment, so pending transactions are run before it can be found
        // by tag.
        set.supportFragmentManager.executePendingTransactions()
        val level = set.supportFragmentManager.findFragmentByTag("level") as BreatheTrainLevelChangeDialog
        val wheel = level.binding.optionWheelLayout.wheelView
        // A 5000 px upward drag carries the wheel past its last level, where it stops.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -5000f, MotionEvent.ACTION_UP to -5000f).forEach { (a, y) ->
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 10f, y, 0))
        }
        level.binding.btnConfirm.performClick()
        assertTrue(waitFor { set.binding.tvLevel.text.toString() == "进阶" })

        set.binding.ivBack.performClick()
        assertTrue(waitFor { set.isFinishing })
        // Once the settings screen has closed, the server holds level 3.
        assertEquals(3, BreatheRoutes.settings["guest"]!![2]!!.level)
        // Back on the session, the saved settings apply.
        session.pause().resume()
        assertTrue(waitFor { act.prepareCountdown == 5 })
    }

    @Test
    fun b4_musicChoiceReachesSettings() {
        val act = openSession { it.binding.clCalm }.get()
        val set = openSettings(act)
        assertEquals("背景音 1", set.binding.tvTrainMusic.text.toString())
        set.binding.clTrainMusic.performClick()
        val music = startNext(set, TrainMusicActivity::class.java).get()
        assertEquals("背景音 1", music.binding.tvBgMusic.text.toString())

        music.binding.clBg.performClick()
        assertTrue(waitFor { music.binding.rvMusic.visibility == View.VISIBLE })
        row(music.binding.rvMusic, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After ivBack, the picked track is shown as the background.
        music.binding.ivBack.performClick()
        assertEquals("背景音 2", music.binding.tvBgMusic.text.toString())
        music.onBackPressedDispatcher.onBackPressed()
        assertTrue(music.isFinishing)

        // The choice is saved under settings key 3 as musicA 2, and the settings screen then shows
        // it.
        assertTrue(waitFor { BreatheRoutes.settings["guest"]?.get(3)?.musicA == 2 })
        assertTrue(waitFor { set.binding.tvTrainMusic.text.toString() == "背景音 2" })
    }

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView creates row views only during layout. Measuring and laying it out at 1080
        // by 1920 lets findViewHolderForAdapterPosition find the row, which the !! requires.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
