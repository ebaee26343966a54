/*
 * The shared base of the step home pages. On resume it binds and starts StepService if SceneUtils
 * reports ready and nothing is bound yet. The service answers through messenger, whose Handler
 * runs on the main looper and turns what-1 messages into showSteps. initData shows the stored
 * count and starts the 10-minute upload timer. The permission path goes through PermissionX with a
 * tips dialog, and onDestroy cancels the timers and unbinds. Subclasses supply only the three
 * kinds and showSteps.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.dialog.SceneUtils
import app.dialog.showPermissionTipsDialog
import app.ui.actions.StepUploadTask
import app.ui.handlers.FragmentServiceConnection
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.event.FlowCompleteEvent
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.permissionx.guolindev.PermissionX
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

/**
 * A home page that counts today's steps as the other home pages do: it asks for
 * ACTIVITY_RECOGNITION (after the start-up flow, or from a button), binds and starts StepService,
 * polls it through [messenger] (FragmentServiceConnection of [connectionKind]) and uploads today's
 * count every 10 minutes (StepUploadTask of [launchTaskId]).
 */
abstract class StepPageFragment<VB : ViewBinding> : BaseLazyFragment<VB>(), Handler.Callback {

    /** FragmentServiceConnection's kind for this page. */
    abstract val connectionKind: Int

    /** The kind of the permission result handler (exoplayer2.analytics.SharedCallback) for this page. */
    abstract val permissionKind: Int

    /**
     * The StepUploadTask id for this page.
     */
    abstract val launchTaskId: Int

    /** Shows [steps]; 0 means "no fresh count", so today's stored count is shown. */
    abstract fun showSteps(steps: Int)

    /**
     * Created with the fragment on the main looper, so replies always reach handleMessage on the
     * main thread.
     */
    val messenger = Messenger(Handler(Looper.getMainLooper(), this))
    /**
     * The poll task and its Timer; this class never creates them and only cancels and clears them
     * in onDestroy.
     */
    var timerTask: TimerTask? = null
    var timer: Timer? = null
    /**
     * True only after bindService accepted the bind; it prevents a second bind and tells onDestroy
     * to unbind.
     */
    var bound = false
    /**
     * Built on first use, after the subclass's connectionKind field is initialised; reading it
     * during base construction would see the default of 0.
     */
    val serviceConnection by lazy { FragmentServiceConnection(this, connectionKind) }

    private var uploadTimer: Timer? = null

    override fun handleMessage(msg: Message): Boolean {
        // Only what 1 carries steps and other messages are ignored; returning false also lets the
        // Handler's own handleMessage run.
        if (msg.what == 1) {
            showSteps(msg.data.getInt("steps"))
        }
        return false
    }

    override fun initData() {
        showSteps(0)
        val uploadTimer = Timer()
        this.uploadTimer = uploadTimer
        // The first upload runs at once, then every 600000 ms (10 × 60 × 1000); Timer.schedule
        // uses a fixed delay, so a late run pushes the later ones back.
        uploadTimer.schedule(StepUploadTask(this, launchTaskId), 0, 10 * 60 * 1000L)
    }

    override fun onResume() {
        super.onResume()
        // Binds only once; when already bound or not ready, it just shows today's stored count.
        if (!bound && SceneUtils.isSceneReady()) {
            startStepService(AppUtils.getTodayStepNumber())
        } else {
            showSteps(0)
        }
    }

    /** Binds and starts StepService when the device has a step sensor, then shows [steps]. */
    fun startStepService(steps: Int) {
        if (!bound) {
            val context = requireContext()
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // Without a step counter or step detector sensor the service is not started and bound
            // stays false, but the given steps are still shown.
            if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null ||
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null
            ) {
                val intent = Intent(context, StepService::class.java)
                // bound takes bindService's return value, true only when the bind was accepted.
                bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                // Also started as a service, so it does not stop when this page unbinds.
                ContextCompat.startForegroundService(context, intent)
            }
        }
        showSteps(steps)
    }

    /** Starts counting, asking for ACTIVITY_RECOGNITION first where Android needs it. */
    fun requestStepPermission() {
        // When SceneUtils reports ready, counting starts at once with no dialog.
        if (SceneUtils.isSceneReady()) {
            startStepService(AppUtils.getTodayStepNumber())
            return
        }
        // The tips dialog is passed to SharedCallback together with this page and permissionKind.
        val tipsDialog = showPermissionTipsDialog(requireActivity(), "健身运动信息权限说明", "获取权限是用于获取步数信息")
        PermissionX.init(this).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
            .request(com.google.android.exoplayer2.analytics.SharedCallback(permissionKind, tipsDialog, this))
    }

    /** Whether the permission button should show: below Android 10 it never does. */
    fun needsPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            !com.bumptech.glide.ContextHelpers.hasPermission(requireContext(), Manifest.permission.ACTIVITY_RECOGNITION)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowComplete(event: FlowCompleteEvent) {
        // Reacts only when the start-up flow ends while the scene is not ready, and then asks for
        // the permission.
        if (!SceneUtils.isSceneReady()) requestStepPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // timerTask and timer are cleared so that later reads see no stale poll; uploadTimer is
        // cancelled but its reference is kept.
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
        uploadTimer?.cancel()
        // Unbinds only what was bound, since unbindService on an unbound connection throws
        // IllegalArgumentException.
        if (bound) {
            requireContext().unbindService(serviceConnection)
            bound = false
        }
    }
}
