/*
 * Shared helpers for the main-package tests. They register a shadow step-counter sensor and a
 * bound StepService, answer permission requests, and read and click views by id. They also lay out
 * list rows, drag wheel pickers with touch events, and wait for the ad SDK to report ready.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.waitFor
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

val app get() = RuntimeEnvironment.getApplication()

/** A step counter on the device and a StepService that bindService hands to the pages. */
fun stepDevice(): Pair<StepService, Sensor> {
    // The sensor is added to the shadow SensorManager so the service finds a step counter.
    // bindService for StepService then hands out this service's own binder.
    val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(sensor)
    val service = Robolectric.buildService(StepService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, StepService::class.java), service.onBind(null))
    return service to sensor
}

/** Answers the app's last permission request (ACTIVITY_RECOGNITION) as the user would. */
fun answerPermission(activity: Activity, grant: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission
    // single() fails unless exactly one permission was requested, and that permission must be
    // ACTIVITY_RECOGNITION.
    assertEquals(ACTIVITY_RECOGNITION, request.requestedPermissions.single())
    // The shadow's grant state is set as well, so later permission checks agree with the result
    // delivered below.
    if (grant) shadowOf(app).grantPermissions(ACTIVITY_RECOGNITION) else shadowOf(app).denyPermissions(ACTIVITY_RECOGNITION)
    val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
    // The condition is never true, so this always waits the full 500 ms, giving the page time to
    // act on the answer.
    waitFor(500) { false }
}

fun View.text(id: Int) = findViewById<android.widget.TextView>(id).text.toString()

fun View.click(id: Int) = findViewById<View>(id).performClick()

/** The item view at [position] of a list, laid out as a screen would. */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): View {
    // measure(0, 0) uses unspecified specs. The layout then fixes the size at 1080 × 2000 so the
    // visible rows get view holders.
    measure(0, 0); layout(0, 0, 1080, 2000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A view of the dialog shown last. */
fun <T : View> dialogView(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

/** Drags a wheel [rows] rows on (40 dp a row). */
fun spin(wheel: View, rows: Int) {
    // One row in pixels, for example 80 px at density 2.
    val row = 40 * wheel.resources.displayMetrics.density
    var y = 1000f
    fun touch(action: Int) = wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10f, y, 0))
    touch(MotionEvent.ACTION_DOWN)
    // Each move goes one row further up from y = 1000, so three rows end at 1000 − 3 × row.
    repeat(rows) { y -= row; touch(MotionEvent.ACTION_MOVE) }
    touch(MotionEvent.ACTION_UP)
}

/** Consent given, so the ad SDK starts and reward videos play (for [StandIn.playMs]). */
fun adsReady() {
    standin.StandIn.playMs = 100
    com.pelsavel.android.me.repository.localcache.AdLocalCache.privacyAgree = true
    // Waits up to 15 s for the ad manager to be ready, and fails the test if it never is.
    org.junit.Assert.assertTrue(waitFor(15000) { ads.AdManager.isReady() })
}
