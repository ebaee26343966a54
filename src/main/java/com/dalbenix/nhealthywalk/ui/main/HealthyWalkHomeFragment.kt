/*
 * Shows today's steps, the step target, sport time and calories, plus a permission entry that
 * appears only on Android Q and later while activity recognition is not granted. Step values reach
 * updateStepView from messages on the Handler behind messenger and from startStepSensing. A
 * FlowCompleteEvent can lead to the permission request, and once access is available that request
 * binds and starts StepService. initView schedules a StepUploadTask every ten minutes, and
 * onDestroy cancels the timers and unbinds the service.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import org.koin.core.component.KoinComponent
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.FragmentHomeHealthyWalkBinding
import com.dalbenix.nhealthywalk.event.FlowCompleteEvent
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.permissionx.guolindev.PermissionX
import app.ui.actions.StepUploadTask
import app.ui.actions.HealthyWalkHomeClickListener
import app.ui.actions.HomeStepsCollector
import ads.AdHelper
import catalog.StepFigureText
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide
import app.ui.handlers.FragmentServiceConnection
import app.dialog.showPermissionTipsDialog
import app.dialog.MmkvStore
import app.dialog.SceneUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import app.util2.AppUtils
import java.util.Timer
import java.util.TimerTask

class HealthyWalkHomeFragment : BaseLazyFragment<FragmentHomeHealthyWalkBinding>(), Handler.Callback,
    KoinComponent {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the view model must be read from one thread
     * only.
     */
    val sportViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    val sportViewModel: SportViewModel get() = sportViewModelLazy.value
    /**
     * Holds what bindService returned; it stops a second bind and decides whether onDestroy
     * unbinds.
     */
    var serviceBound = false

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), viewBinding.flAd)
    }

    var pollTask: TimerTask? = null
    var pollTimer: Timer? = null


    /**
     * The Handler uses this fragment as its callback, so messages sent through this messenger
     * reach handleMessage on the thread that created the fragment.
     */
    val messenger = Messenger(Handler(this))

    /**
     * Binds and starts the service only when nothing is bound yet and the device has a step
     * counter or step detector sensor; the view is refreshed with currentSteps in every case, even
     * with neither sensor.
     */
    fun startStepSensing(currentSteps: Int) {
        if (!serviceBound) {
            val context = requireContext()
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            if (stepCounter != null || stepDetector != null) {
                Intent(requireContext(), StepService::class.java).run {
                    // If bindService returns false the flag stays false, so a later call tries
                    // again; the start call below runs either way.
                    serviceBound =
                        requireContext().bindService(
                            this,
                            serviceConnection,
                            Context.BIND_AUTO_CREATE
                        )
                    // From Android O onward a service started this way must be started as a
                    // foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        androidx.core.content.ContextCompat.startForegroundService(requireContext(), this)
                    } else {
                        requireContext().startService(this)
                    }

                }
            }
        }
        updateStepView(currentSteps)
    }

    /**
     * Only messages with what == 1 are read, and a missing "steps" key yields 0, which makes
     * updateStepView show the stored count. Exceptions are printed and swallowed, and false is
     * returned in every case.
     */
    override fun handleMessage(msg: Message): Boolean = try {
        if (msg.what == 1) {
            val steps = msg.data.getInt("steps")
            Log.d("zl", "handleMessage: steps = $steps")
            updateStepView(steps)
        }
        false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }



    /**
     * The same instance is passed to bindService and unbindService, which unbinding requires.
     */
    val serviceConnection = FragmentServiceConnection(this, 2)


    override fun onFirstLoad() {
    }

    /**
     * The two entries get 1000 ms and 200 ms click debounces; updateStepView(0) shows the stored
     * count at once, and the upload task runs immediately and then every 600000 ms.
     */
    override fun initView() {
        val binding = viewBinding
        setClickListenerWithDelay(1000L, binding.tvReviseTarget, HealthyWalkHomeClickListener(this, 0))

        setClickListenerWithDelay(200L, binding.sllGetPer, HealthyWalkHomeClickListener(this, 1))
        lifecycleScope.launch { HomeStepsCollector(this@HealthyWalkHomeFragment).execute() }
        updateStepView(0)
        todayTimer = Timer()
        val task = StepUploadTask(this, 1)
        todayTask = task
        todayTimer.schedule(task, 0, 10 * 60 * 1000L)
    }
    /**
     * lateinit because it is only created in initView, so onDestroy checks isInitialized first.
     */
    lateinit var todayTimer: Timer
    var todayTask: StepUploadTask? = null

    /**
     * Unbinding happens only when the earlier bind succeeded.
     */
    override fun onDestroy() {
        super.onDestroy()
        pollTask?.cancel() // 释放 TimerTask
        pollTask = null
        pollTimer?.cancel()
        pollTimer = null
        if (serviceBound) {
            requireContext().unbindService(serviceConnection)
        }
        if (::todayTimer.isInitialized) {
            todayTimer.cancel()
        }
        // The task is cancelled on its own as well, alongside the timer above.
        todayTask?.cancel() // 释放 TimerTask
    }

    override fun onResume() {
        super.onResume()
        // The light status-bar font is reapplied on every resume.
        val immersionBar = ImmersionBar.with(requireActivity())
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
    }


    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentHomeHealthyWalkBinding.inflate(inflater)
    }

    override fun usesImmersiveBar(): Boolean {
        return true
    }

    /**
     * Delivered on the main thread; the permission request starts only while SceneUtils reports
     * the scene as not ready.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowComplete(event: FlowCompleteEvent) {
        if (!SceneUtils.isSceneReady()) requestActivityPermission()
    }

    fun updateStepView(currentSteps: Int) {
        viewBinding.let { binding ->
            // 0 means no live value yet, so fall back to today's stored count
            val steps = if (currentSteps == 0) AppUtils.getTodayStepNumber() else currentSteps
            // The stored value is cast to Number, so any numeric type works, but a non-numeric
            // value throws ClassCastException.
            val target = (MmkvStore.get(6000, "TargetCount") as Number).toInt()
            binding.tvTodayStepCount.text = steps.toString()
            binding.tvStepTarget.text = "目标：${target}步"
            binding.tvSportTime.text = com.bumptech.glide.AppHelpers.call(StepFigureText(steps, 2))
            val kcalStr = com.bumptech.glide.AppHelpers.call(StepFigureText(steps, 3))
            binding.tvCalorie.text = kcalStr

            // The permission entry is only shown while activity recognition is still missing
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !com.bumptech.glide.ContextHelpers.hasPermission(
                    requireContext(), Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                show(binding.sllGetPer)
            } else {
                hide(binding.sllGetPer)

            }
        }
    }

    override fun getKoin() = com.bumptech.glide.UiHelpers.koin()

    /**
     * On Q and later, a missing ACTIVITY_RECOGNITION grant shows the tips dialog and then the
     * PermissionX request, whose result goes to the callback built with that dialog. With the
     * permission held or below Q, sensing starts at today's stored count.
     */
    fun requestActivityPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!com.bumptech.glide.ContextHelpers.hasPermission(
                    requireContext(), Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                val tipsDialog = showPermissionTipsDialog(
                    requireActivity(),
                    "健康走路通信息权限说明",
                    "获取权限是用于获取步数信息"
                )
                PermissionX.init(this).permissions(
                    Manifest.permission.ACTIVITY_RECOGNITION
                ).request(com.google.android.exoplayer2.analytics.SharedCallback(7, tipsDialog, this))
            } else {
                startStepSensing(AppUtils.getTodayStepNumber())

            }
        } else {
            startStepSensing(AppUtils.getTodayStepNumber())
        }

    }

    companion object {
        const val INITIAL_STEPS = 0
    }
}
