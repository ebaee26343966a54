/*
 * Feeds step-counter readings through Robolectric's SensorManager shadow and checks that
 * StepService turns them into today's count, the home page text and its foreground notification.
 * stepDevice registers a step sensor and returns it together with the service, step sends one
 * running total, and answerPermission settles the runtime request raised after the explanation
 * dialog. Counting only begins once the permission is granted, either up front or through that
 * dialog.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.NotificationManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import app.util2.AppUtils
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.*
import com.dalbenix.nhealthywalk.step.StepService
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

/** Step counting as the home pages run it: the sensor, StepService, its Messenger poll, the permission. */
@RunWith(RobolectricTestRunner::class)
class StepJobsTest {
    @Test
    fun h1_stepServiceCountsAndAnswersThePoll() {
        val (service, sensor) = stepDevice()
        shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION)
        val main = launchApp()
        val count = main.findViewById<TextView>(R.id.tv_today_step_count)
        step(sensor, 1000f) // the first total is only a baseline
        step(sensor, 1250f)
        // The count is the difference from the baseline, 1250 − 1000 = 250; it reaches the text
        // through the service's poll, so the wait allows up to 3000 ms.
        assertTrue(waitFor(3000) { count.text.toString() == "250" })
        assertEquals(250, AppUtils.getTodayStepNumber())
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(StepService.NOTIFICATION_ID)
        assertEquals("250步", notice.extras.getCharSequence("android.text").toString())
        // The service must still be in the foreground, under the same notification id that carries
        // the count.
        assertTrue(shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotificationId == StepService.NOTIFICATION_ID)
    }

    @Test
    fun h2_grantingTheStepPermissionStartsCounting() {
        stepDevice()
        val main = launchApp()
        val getSteps = main.findViewById<TextView>(R.id.tv_get_step_count)
        getSteps.performClick()
        // The explanation dialog appears before the system request, so the test waits for it
        // before answering.
        waitFor(500) { ShadowDialog.getLatestDialog() != null }
        assertTrue(describeDialog().contains("健身运动信息权限说明"))
        answerPermission(main, true)
        // Waits until at least one start is queued; the sequence below then pops every queued
        // start and ends at the first null.
        waitFor(1000) { shadowOf(app).peekNextStartedService() != null }
        // The home page and the sport tab each bind the service and start it once, in the foreground.
        val starts = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }
        // Four starts are expected, all of StepService and nothing else.
        assertEquals(List(4) { StepService::class.java.name }, starts.toList())
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
        assertTrue(getSteps.visibility != android.view.View.VISIBLE)
    }

    @Test
    fun h2_deniedPermissionToastsAndOffersSettings() {
        stepDevice()
        val page = com.dalbenix.nhealthywalk.openInStub(XnxzmHomeFragment::class.java)
        page.requireView().findViewById<android.view.View>(R.id.btn_get_per).performClick()
        waitFor(500) { ShadowDialog.getLatestDialog() != null }
        // A denial leaves a toast and a second dialog whose confirm opens the app's system
        // settings page.
        answerPermission(page.requireActivity(), false)
        assertEquals("权限被拒绝，请手动打开", ShadowToast.getTextOfLatestToast())
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(page.requireActivity()).nextStartedActivity.action)
    }

    private fun describeDialog() = com.dalbenix.nhealthywalk.describe(ShadowDialog.getLatestDialog().window!!.decorView)

    // Each event carries a single value, a running total rather than a delta, with a fixed
    // timestamp; every listener registered on the shadowed SensorManager receives it.
    private fun step(sensor: Sensor, total: Float) = shadowOf(app.getSystemService(SensorManager::class.java))
        .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(total)).setTimestamp(1).build())
}
