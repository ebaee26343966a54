/*
 * Checks the BMI, water and clock-in pages by driving them through clicks and typed input, mostly
 * starting from the health home page or the main app. The bmi helper fills the two-step BMI form
 * and returns the page's root view for the tests to read. The water and clock-in tests first call
 * adsReady and grant ACTIVITY_RECOGNITION, so no ad wait or permission dialog interrupts the flow.
 * StandIn is reset after every test so changes to it do not carry into the next one.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.AlarmManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MmkvStore
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.*
import com.dalbenix.nhealthywalk.ui.clock.*
import com.dalbenix.nhealthywalk.ui.sport.HomeHealthFragment
import com.dalbenix.nhealthywalk.ui.user.BmiActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import standin.StandIn

/** BMI, water and clock-in pages. */
@RunWith(RobolectricTestRunner::class)
class HealthToolJobsTest {

    @After
    fun tearDown() = StandIn.reset()

    /**
     * The root of the activity's window, so views are found by id across the whole screen.
     */
    private fun android.app.Activity.root(): View = window.decorView

    private fun bmi(height: String, weight: String): View {
        val home = openInStub(HomeHealthFragment::class.java)
        home.requireView().click(R.id.btn_bmi)
        val page = startNext(home.requireActivity(), BmiActivity::class.java).get().root()
        // The form's first step needs a sex chosen before btn_next_step moves on to the height and
        // weight fields.
        page.click(R.id.ll_female)
        page.click(R.id.btn_next_step)
        page.findViewById<EditText>(R.id.et_height).setText(height)
        page.findViewById<EditText>(R.id.et_weight).setText(weight)
        page.click(R.id.btn_done)
        // Gives the page 300 ms to show the result or the toast.
        runFor(300)
        return page
    }

    @Test
    fun t1_bmiFromHeightAndWeight() {
        val page = bmi("170", "65")
        // 65 / 1.70² = 65 / 2.89 ≈ 22.49, shown as 22.5.
        assertEquals("22.5", page.text(R.id.tv_bmi))
        assertEquals("您的体重正常", page.text(R.id.tv_result_desc))
    }

    @Test
    fun t1_bmiWithoutHeightAsksForIt() {
        // A height of 0 would give an infinite BMI, so it is asked for as an empty one is.
        for (height in listOf("", "0")) {
            // Clearing toasts makes the check below see only this round's message.
            ShadowToast.reset()
            val page = bmi(height, "65")
            assertEquals("请输入身高", ShadowToast.getTextOfLatestToast())
            // A refused form stays on step 2.
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ll_step_2).visibility)
        }
    }

    @Test
    fun t3_waterClockInRemindersAndCups() {
        adsReady()
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION) // no step permission request on the way
        val main = launchApp()
        main.findViewById<View>(R.id.tv_water_clock).performClick()
        // Waits up to 5 s for the main page to request the water page, before startNext builds it
        // from that request.
        assertTrue(waitFor(5000) { shadowOf(main).peekNextStartedActivity() != null })
        val water = startNext(main, WaterClockActivity::class.java).get()
        runFor(500)
        water.root().click(R.id.btn_drink)
        assertTrue(waitFor(5000) { water.root().text(R.id.btn_drink) == "已打卡" })
        assertTrue(water.root().text(R.id.tv_drink_time).startsWith("打卡时间："))
        // The clock-in is the server's: another water page reads it back.
        val csyzm = Robolectric.buildActivity(CsyzmWaterClockActivity::class.java).setup().get()
        assertTrue(waitFor { csyzm.root().text(R.id.btn_drink) == "已打卡" })

        water.root().click(R.id.tv_water_remind)
        assertTrue(waitFor(5000) { shadowOf(water).peekNextStartedActivity() != null })
        val remind = startNext(water, WaterRemindActivity::class.java).get()
        remind.findViewById<CompoundButton>(R.id.sb_remind1).isChecked = true
        // Turning on the first switch both saves WaterRemind1 and schedules exactly one alarm.
        assertEquals(true, MmkvStore.get(false, "WaterRemind1"))
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)

        val cups = Robolectric.buildActivity(DrinkWaterActivity::class.java).setup().get()
        cups.root().click(R.id.btn_add)
        runFor(300)
        // The add dialog is the child fragment of the activity's only fragment. single() fails if
        // either level holds more than one.
        cups.supportFragmentManager.fragments.single().childFragmentManager.fragments.single().requireView().click(R.id.btn_confirm)
        runFor(300)
        assertEquals("今日已喝11杯", cups.root().text(R.id.tv_today_cups))
        val rows = cups.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(1, rows.adapter!!.itemCount)
    }

    @Test
    fun t4_clockInPages() {
        adsReady()
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
        val home = openInStub(HomeHealthFragment::class.java)
        home.requireView().click(R.id.btn_habits)
        val clock = startNext(home.requireActivity(), ClockActivity::class.java).get()
        // The status view of the first habit row is kept so its text can be polled after the
        // click.
        val status = clock.findViewById<RecyclerView>(R.id.recycler_view).row(0).findViewById<TextView>(R.id.tv_task_status)
        status.performClick()
        assertTrue(waitFor(5000) { status.text == "已打卡" })
        assertTrue(describe(ShadowDialog.getLatestDialog().window!!.decorView).contains("早起打卡成功"))

        val main = launchApp()
        main.findViewById<View>(R.id.tv_clock).performClick()
        assertTrue(waitFor(5000) { shadowOf(main).peekNextStartedActivity() != null })
        val sport = startNext(main, SportClockActivity::class.java).get()
        assertTrue(waitFor { sport.root().text(R.id.tv_status) == "今日已打卡" })

        val checkIn = openInStub(HealthCheckInFragment::class.java).requireView()
        checkIn.click(R.id.btn_check_in)
        assertTrue(waitFor { checkIn.text(R.id.tv_status) == "今日已打卡" })
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast())

        val daily = openInStub(DailyLifeFragment::class.java).requireView()
        daily.findViewById<EditText>(R.id.et_height).setText("180")
        daily.findViewById<EditText>(R.id.et_weight).setText("81")
        daily.click(R.id.btn_save)
        // 81 / 1.80² = 81 / 3.24 = 25.0. The height is also saved under NSTEP_HEIGHT exactly as
        // typed.
        assertTrue(waitFor(5000) { daily.text(R.id.tv_bmi) == "BMI：25.0" })
        assertEquals("180", MmkvStore.get("", "NSTEP_HEIGHT"))
    }
}
