/*
 * Shows today's step count against a stored daily target, and starts a step-counting service once
 * the activity-recognition permission allows it. Step totals come in from three places: messages
 * from the bound service arrive through the Messenger into handleMessage, a resume-driven
 * coroutine refreshes the figures, and a repeating timer task runs alongside. All three feed
 * updateSportData, which treats 0 as "read the stored count instead". Binding state lives in
 * stepServiceBound, so the service is bound at most once while that flag is true. The timers and
 * the binding are released in onDestroy.
 */
package com.dalbenix.nhealthywalk.ui.main

import app.ui.actions.StepUploadTask
import ads.AdHelper
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import org.koin.core.component.KoinComponent
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentHomeXnxzmBinding
import com.dalbenix.nhealthywalk.event.FlowCompleteEvent
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import org.greenrobot.eventbus.Subscribe
import app.ui.handlers.FragmentServiceConnection
import app.dialog.showPermissionTipsDialog
import app.dialog.MmkvStore
import app.dialog.SceneUtils
import org.koin.core.Koin
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import com.permissionx.guolindev.PermissionX
import app.util2.AppUtils
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.invisible
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class XnxzmHomeFragment : BaseLazyFragment<FragmentHomeXnxzmBinding>(), Handler.Callback, KoinComponent {
    companion object {
        const val DEFAULT_STEPS = 0
    }


    val viewModel: SportViewModel by viewModels()
    /**
     * Handler(this) takes the looper of the thread that builds the fragment, so replies from the
     * service are handled on that thread.
     */
    val messenger: Messenger = Messenger(Handler(this))


    /**
     * Holds the result of bindService, so a failed bind leaves it false and onDestroy does not
     * unbind.
     */
    private var stepServiceBound = false
    var refreshTask: TimerTask? = null
    var refreshTimer: Timer? = null

    private var todayTimer: Timer? = null
    private var todayTask: StepUploadTask? = null

    private val serviceConnection: FragmentServiceConnection = FragmentServiceConnection(this, 7)


    /**
     * Only messages with what == 1 are read, and they carry the count under the "steps" key.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                //继续接收服务端返回
                val data = msg.data
                val steps = data.getInt("steps")
                Log.d("zl", "handleMessage: steps = ${steps}")
                updateSportData(steps)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentHomeXnxzmBinding.inflate(inflater)
    }

    override fun initData() {
        // Cancelling the target editor calls updateSportData(0), which re-reads the stored count,
        // so a changed target shows at once.
        setClickListenerWithDelay(1000L, binding.tvReviseTarget) { view: View? ->
            EditTargetStepFragment()
                    .setOnCancelListener { dialog: DialogInterface? ->
                        updateSportData(0)
                    }
                    .addToFragmentManager(parentFragmentManager)
        }

        setClickListenerWithDelay(200L, binding.btnGetPer) { it: View? ->
            when (it?.id) {
                //健身运动
                R.id.btn_get_per -> {
                    checkActivityPermission()
                }

            }
        }

        lifecycleScope.launch {
            runTodaySteps()
        }
        updateSportData(DEFAULT_STEPS)

        todayTimer = Timer()
        todayTask = StepUploadTask(this, 7)
        // Starts at once with no delay and then repeats every 5 * 60 * 2000 = 600000 ms, which is
        // ten minutes.
        todayTimer!!.schedule(todayTask, 0, 5 * 60* 2000L)

        binding.apply {
        }
    }


    override fun loadAd() {
        AdHelper.loadBanner(
                requireActivity(),
                binding.adContainer
        )
    }

    fun startStepService(steps: Int) {
        // Skips binding when the flag is already set, but the figures are still refreshed below
        // with the given steps.
        if (!stepServiceBound) {
            val sensorManager =
                requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            val stepCounter = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetector = sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            // The service is bound and started only when the device has a step counter or a step
            // detector sensor.
            if (stepCounter != null || stepDetector != null) {
                val intent = Intent(requireContext(), StepService::class.java)
                stepServiceBound = requireContext().bindService(
                        intent,
                        serviceConnection,
                        Context.BIND_AUTO_CREATE
                )
                // From API 26 on, a background start must go through startForegroundService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.content.ContextCompat.startForegroundService(requireContext(), intent)
                } else {
                    requireContext().startService(intent)
                }
            }
        }
        updateSportData(steps)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (refreshTask != null) {
            refreshTask!!.cancel()
        }
        refreshTask = null
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
        }
        refreshTimer = null
        // Unbinds only if the earlier bindService call reported success.
        if (stepServiceBound) {
            requireContext().unbindService(serviceConnection)
        }

        if (todayTimer != null) {
            todayTimer!!.cancel()
        }
        if (todayTask != null) {
            todayTask!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        val immersionBar = com.gyf.immersionbar.ImmersionBar.with(requireActivity())
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowComplete(event: FlowCompleteEvent) {
        // Asks for the permission again only when SceneUtils does not report the scene as ready.
        if (!SceneUtils.isSceneReady()) {
            checkActivityPermission()
        }
    }

    override fun needsStatusBarPadding(): Boolean {
        return true
    }

    override fun getKoin(): Koin {
        return com.bumptech.glide.UiHelpers.koin()
    }

    /**
     * A steps value of 0 means "use AppUtils.getTodayStepNumber()". For example, 1500 steps
     * against a target of 6000 leaves 4500 to go. The ratio 0.25 is rounded to two decimals, so
     * the bar shows 25 and the label shows "25%".
     */
    private fun updateSportData(steps: Int) {
        binding.apply {
            var todayStepNumber = steps
            if (todayStepNumber == 0) {
                todayStepNumber = AppUtils.getTodayStepNumber()
            }

            // The target is read under the key TargetCount, with 6000 passed alongside the key. It
            // is converted through Number because the store returns an untyped value.
            val targetCount = (MmkvStore.get(6000, "TargetCount") as Number).toInt()
            val stepsLeft: Int = targetCount - todayStepNumber

            if (stepsLeft > 0) {
                tvTodayStepCount.text = "距离目标达成还剩" + stepsLeft + "步"
            } else {
                tvTodayStepCount.text = "目标已完成"

            }

            tvStepTarget.text = "" + todayStepNumber

            // When the target is 0 or less, the progress bar and the percentage label are left
            // unchanged.
            if (targetCount > 0) {
                var percent = 0f

                // A count of 0 or 1 still sets the bar to 1 but labels it 0%. Any count at or over
                // the target caps both at 100.
                if (todayStepNumber <= 1) {
                    progressbar.progress = 1
                    tvSportPercent.text = "" + 0 + "%"
                } else if (todayStepNumber >= targetCount) {
                    progressbar.progress = 100
                    tvSportPercent.text = "" + 100 + "%"
                } else {
                    percent = String.format(Locale.US, "%.2f", todayStepNumber.toFloat() / targetCount)
                            .toFloat()
                    progressbar.progress = (percent * 100).toInt()
                    Log.d("zl", "setSportData: percent = ${percent}")
                    tvSportPercent.text = "" + (percent * 100).toInt() + "%"
                }


            }

            // The permission button is shown only on API 29 and up while ACTIVITY_RECOGNITION is
            // not yet granted, since older versions have no runtime request for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (com.bumptech.glide.ContextHelpers.hasPermission(requireContext(), "android.permission.ACTIVITY_RECOGNITION")) {
                    invisible(btnGetPer)
                } else {
                    show(btnGetPer)
                }
            } else {
                invisible(btnGetPer)
            }

        }
    }

    private fun checkActivityPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!com.bumptech.glide.ContextHelpers.hasPermission(
                        requireContext(),
                        "android.permission.ACTIVITY_RECOGNITION"
                )
            ) {
                // A tips dialog explaining the request is shown first. The dialog and this
                // fragment are then handed to the PermissionX callback, which receives the result.
                val tipsDialog = showPermissionTipsDialog(requireActivity(), "健身运动信息权限说明", "获取权限是用于获取步数信息")
                PermissionX.init(this)
                        .permissions("android.permission.ACTIVITY_RECOGNITION")
                        .request(com.google.android.exoplayer2.analytics.SharedCallback(12, tipsDialog, this))
            } else {
                // Once the permission is held, the service starts with the stored count as the
                // initial display value.
                startStepService(AppUtils.getTodayStepNumber())
            }
        } else {
            startStepService(AppUtils.getTodayStepNumber())
        }
    }

    override fun onPermissionGranted() {

    }

    /** Refreshes the figures each time the page is resumed, so a changed target or count shows. */
    private suspend fun runTodaySteps() {
        // Suspends until the lifecycle is destroyed. The block runs again on every move into
        // RESUMED.
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            updateSportData(0)
        }
    }
}
