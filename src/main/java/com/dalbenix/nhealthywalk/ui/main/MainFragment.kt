/*
 * Shows today's step count, progress toward a stored daily target, and the distance, time and
 * calorie figures derived from that count, and keeps them current on the main screen. initView
 * wires the click targets, draws a first state, launches lifecycle coroutines and starts a
 * repeating StepUploadTask every ten minutes. New counts also arrive as Messages with what == 1
 * through messenger, whose Handler calls handleMessage and then updateSteps. On Android 10 and
 * later, step tracking needs ACTIVITY_RECOGNITION, so checkPermission either starts StepService
 * directly or asks for that permission first. onDestroy cancels the timers and unbinds the service
 * that startStepService bound.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import actions.StepPermissionResumeCheck
import app.ui.actions.StepUploadTask
import actions.MainClickAction
import app.ui.actions.MainResumedCollector
import actions.StepsResumeRefresh
import ads.AdHelper
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentMainBinding
import com.dalbenix.nhealthywalk.event.FlowCompleteEvent
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.common.hide
import app.common.invisible
import app.common.setClickListenerWithDelay
import app.common.show
import org.koin.core.component.KoinComponent
import app.dialog2.ScreenUtils
import org.greenrobot.eventbus.Subscribe
import app.dialog.showPermissionTipsDialog
import app.dialog.MmkvStore
import app.dialog.SceneUtils
import com.permissionx.guolindev.PermissionX
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import app.ui.handlers.FragmentServiceConnection
import spans.withSpan
import app.util2.AppUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask

class MainFragment : BaseLazyFragment<FragmentMainBinding>(), Handler.Callback, KoinComponent {

    /**
     * Set from the return value of bindService in startStepService; it blocks a second bind and
     * decides whether onDestroy unbinds.
     */
    var bound = false
    val emptyValue = ""
    /**
     * Koin lookups made through KoinComponent resolve against the instance returned by
     * UiHelpers.koin() rather than a default global one.
     */
    override fun getKoin() = com.bumptech.glide.UiHelpers.koin()

    companion object {
        // Passing this to updateSteps does not show zero; it makes updateSteps read the stored
        // count for today instead.
        const val ZERO_STEPS = 0
    }

    var counter = 0
    var timerTask: TimerTask? = null
    var timer: Timer? = null

    /** Whether today's sport clock-in is done. */
    var isClockIn = false

    lateinit var todayTimer: Timer
    lateinit var todayTask: StepUploadTask

    var stepsRequested = false

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the .value of these Lazy holders should only
     * be read from one thread, normally the main thread.
     */
    val clockViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }
    val sportViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    /**
     * Handler(this) binds to the Looper of the thread that constructs the fragment and routes
     * every message it receives to handleMessage below.
     */
    val messenger = Messenger(Handler(this))
    /**
     * Read once, when the fragment is constructed; getProperty returns null if the Koin property
     * is not defined.
     */
    val sportUrl1 = com.bumptech.glide.UiHelpers.koin().getProperty<String>("sportUrl1")
    val sportUrl2 = com.bumptech.glide.UiHelpers.koin().getProperty<String>("sportUrl2")
    val sportUrl3 = com.bumptech.glide.UiHelpers.koin().getProperty<String>("sportUrl3")


    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                // Only what == 1 is handled, and its "steps" int is redrawn at once; returning
                // false lets the Handler also run its own handleMessage.
                1 -> updateSteps(msg.data.getInt("steps"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onLazyLoad() {}

    override fun initView() {
        val viewBinding = binding
        // The banner starts hidden even though it gets a click listener below.
        viewBinding.ivBanner.visibility = View.GONE

        // Each clickable view gets a MainClickAction holding this fragment and its own integer
        // code; the first argument is the delay passed to setClickListenerWithDelay.
        setClickListenerWithDelay(1000L, viewBinding.tvReviseTarget, MainClickAction(this, 3))

        setClickListenerWithDelay(200L, viewBinding.tvGetStepCount, MainClickAction(this, 4))

        setClickListenerWithDelay(1000L, viewBinding.tvClock, MainClickAction(this, 6))

        setClickListenerWithDelay(1000L, viewBinding.tvAnalysis, MainClickAction(this, 8))

        setClickListenerWithDelay(1000L, viewBinding.tvWaterClock, MainClickAction(this, 10))

        setClickListenerWithDelay(200L, viewBinding.llMainSport1, MainClickAction(this, 11))

        setClickListenerWithDelay(200L, viewBinding.llMainSport2, MainClickAction(this, 12))

        setClickListenerWithDelay(200L, viewBinding.llMainSport3, MainClickAction(this, 13))

        setClickListenerWithDelay(200L, viewBinding.ivBanner, MainClickAction(this, 14))

        setClickListenerWithDelay(200L, viewBinding.tvFold, MainClickAction(this, 1))

        // Looked up by id and wired only when the inflated layout contains it, so a layout without
        // ll_main_sport4 is accepted.
        val sport4View = viewBinding.root.findViewById<View>(R.id.ll_main_sport4)
        if (sport4View != null) {
            setClickListenerWithDelay(200L, sport4View, MainClickAction(this, 2))
        }

        // Draws the card from the stored count straight away, before the service or a message
        // supplies a newer value.
        updateSteps(ZERO_STEPS)

        lifecycleScope.launch { MainResumedCollector(this@MainFragment).load() }

        lifecycleScope.launch(block = StepsResumeRefresh(this, null))

        lifecycleScope.launch(block = StepPermissionResumeCheck(this, null))

        todayTimer = Timer()
        todayTask = StepUploadTask(this, 3)
        // Runs first with no delay, then every 600000 ms (10 minutes), on the Timer's own
        // background thread rather than the main thread.
        todayTimer.schedule(todayTask, 0, 600000)
    }


    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentMainBinding {
        return FragmentMainBinding.inflate(inflater)
    }

    override fun shouldLoad(): Boolean {
        return true
    }


    /**
     * Binds and starts StepService only if the device reports a step counter or step detector
     * sensor, and only when no bind has succeeded yet. Either way the card is redrawn with
     * todayStepNumber.
     */
    fun startStepService(todayStepNumber: Int) {
        // check bound service
        if (!bound) {
            // 判断传感器
            val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // 获取传感器类型来判断是否有这个硬件
            val countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            if (null != countSensor || null != detectorSensor) {
                val intent = Intent(requireContext(), StepService::class.java)
                bound = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                // Android 8.0 and later forbid background starts of plain services, so the
                // foreground variant is used there. The service then has to call startForeground
                // promptly, or the system stops it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.content.ContextCompat.startForegroundService(requireContext(), intent)
                } else {
                    requireContext().startService(intent)
                }
            }
        }
        updateSteps(todayStepNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
        if (bound) {
            requireContext().unbindService(serviceConnection)
        }

        // The isInitialized checks are needed because the fragment can be destroyed before
        // initView has assigned these lateinit fields.
        if (::todayTimer.isInitialized) {
            todayTimer.cancel()
        }
        if (::todayTask.isInitialized) {
            todayTask.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        val viewBinding = binding
        // Top padding is the status bar height plus 10dp, and it is recomputed on each resume;
        // left, right and bottom padding stay as they were.
        val paddingTop = ScreenUtils.getStatusBarHeight(requireActivity()) + com.bumptech.glide.ContextHelpers.dpToPx(10)
        viewBinding.llRoot.setPadding(viewBinding.llRoot.paddingLeft, paddingTop, viewBinding.llRoot.paddingRight, viewBinding.llRoot.paddingBottom)
    }

    /**
     * Delivered on the main thread by EventBus; when SceneUtils.isSceneReady() returns false, the
     * permission check and service start are run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFlowComplete(event: FlowCompleteEvent) {
        val hasAuth = SceneUtils.isSceneReady()
        if (!hasAuth) {
            checkPermission()
        }
    }

    /** Redraws the step card from today's stored count. */
    fun refreshSportState() = updateSteps(AppUtils.getTodayStepNumber())

    /**
     * A value of 0 means "use the stored count", so a stored count of 0 still shows 0. The target
     * defaults to 5000 when none has been stored.
     */
    fun updateSteps(todayStepNumber: Int) {
        val viewBinding = binding
        val stepNumber = if (todayStepNumber == 0) {
            AppUtils.getTodayStepNumber()
        } else {
            todayStepNumber
        }
        val targetCount = MmkvStore.get(5000, "TargetCount")  // 用来设置 目标步数
        val targetTxt = "目标：${targetCount}"
        viewBinding.tvTodayStepCountTarget.text = targetTxt

        viewBinding.dbView.maxNum = targetCount.toFloat()
        // The ring is clamped to 1..100: with a target of 5000, 30 steps give 0.6 and draw 1, 2500
        // give 50, and 6000 give 120 and draw 100.
        var percent = (stepNumber / targetCount.toFloat()) * 100
        if (percent <= 1F) {
            viewBinding.dbView.setPercent(1)
        } else if (percent >= 100F) {
            viewBinding.dbView.setPercent(100)
        } else {
            viewBinding.dbView.setPercent(percent.toInt())
        }
        viewBinding.tvTodayStepCount.text = stepNumber.toString()
        viewBinding.tvSportDistance.text = buildSpannedString {
            append(withSpan(AppUtils.formatDistanceKm(stepNumber), AbsoluteSizeSpan(22, true)))
            append("公里")
        }
        viewBinding.tvSportTime.text = buildSpannedString {
            append(withSpan(AppUtils.formatHours(stepNumber), AbsoluteSizeSpan(22, true)))
            append("时")
            append(withSpan(AppUtils.formatMinutesPastHour(stepNumber), AbsoluteSizeSpan(22, true)))
            append("分")
        }
        viewBinding.tvSportHeat.text = buildSpannedString {
            append(withSpan(AppUtils.calculateCalories(stepNumber), AbsoluteSizeSpan(22, true)))
            append("千卡")
        }

        targetTxt.also {
            viewBinding.tvTodayStepCountTarget.text = it
        }
        stepNumber.toString().also {
            viewBinding.tvTodayStepCount.text = it
        }

        // Reaching the target exactly counts as done, so 5000 of 5000 shows the praise icon and
        // "运动已完成".
        if (stepNumber >= targetCount) {
            val praiseImageView = binding.root.findViewById<ImageView>(R.id.img_main_praise)
            if (praiseImageView != null) {
                praiseImageView.setImageResource(R.drawable.ic_praise)
            }
            val praiseText = binding.root.findViewById<TextView>(R.id.ll_praise)
            if (praiseText != null) {
                praiseText.text = "运动已完成"
            }
        } else {
            val praiseImageView = binding.root.findViewById<ImageView>(R.id.img_main_praise)
            if (praiseImageView != null) {
                praiseImageView.setImageResource(R.drawable.ic_main_menu3)
            }
            val praiseText = binding.root.findViewById<TextView>(R.id.ll_praise)
            if (praiseText != null) {
                praiseText.text = "运动未达目标"
            }
        }

        // Replaces the 22sp distance, time and calorie text set above with 16sp versions, so the
        // views end up showing these later values.
        viewBinding.tvSportDistance.text = buildSpannedString { append(withSpan(AppUtils.formatDistanceKm(stepNumber), AbsoluteSizeSpan(16, true))) }

        viewBinding.tvSportTime.text = buildSpannedString {
            // Time assumes 0.6 s per step. 7000 steps give 4200 s, so hour is 1 and an hours field
            // is shown, and the seconds read "00". 1234 steps give 740.4 s, so no hours field is
            // shown and the seconds are 20.
            var totalSeconds = 0.6 * stepNumber  // 0.6秒 一步
            var hour = (totalSeconds / 60 / 60).toInt()
            val second = (totalSeconds % 60).toInt()
            if (hour > 0) {
                append(withSpan(AppUtils.formatHours(stepNumber), AbsoluteSizeSpan(16, true)))
                append(":")
            }
            append(withSpan(AppUtils.formatMinutesPastHour(stepNumber), AbsoluteSizeSpan(16, true)))
            append(":")
            append(withSpan(if (second < 10) "0$second" else "$second", AbsoluteSizeSpan(16, true)))
        }

        viewBinding.tvSportHeat.text = buildSpannedString { append(withSpan(AppUtils.calculateCalories(stepNumber), AbsoluteSizeSpan(16, true))) }

        // With the permission granted, the count is shown and the get-count button is hidden.
        // Without it, the button appears and the count is made invisible, which keeps its layout
        // space. Before Android 10 the count is always shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (com.bumptech.glide.ContextHelpers.hasPermission(requireContext(), "android.permission.ACTIVITY_RECOGNITION")) {
                hide(viewBinding.tvGetStepCount)
                show(viewBinding.tvTodayStepCount)
            } else {
                show(viewBinding.tvGetStepCount)
                invisible(viewBinding.tvTodayStepCount)
            }
        } else {
            hide(viewBinding.tvGetStepCount)
            show(viewBinding.tvTodayStepCount)
        }
    }

    fun checkPermission() {
        // Before Android 10 (API 29), ACTIVITY_RECOGNITION is not a runtime permission, so it is
        // treated as granted.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            com.bumptech.glide.ContextHelpers.hasPermission(requireContext(), "android.permission.ACTIVITY_RECOGNITION")
        } else {
            true
        }
        if (hasPermission) {
            startStepService(AppUtils.getTodayStepNumber())
        } else {
            val activity = requireActivity()
            // The explanation dialog is shown before the system request and is passed into the
            // request callback together with this fragment.
            val tipsDialog = showPermissionTipsDialog(
                activity,
                "健身运动信息权限说明",
                "获取权限是用于获取跑步数信息"
            )
            PermissionX.init(this).permissions("android.permission.ACTIVITY_RECOGNITION")
                .request(com.google.android.exoplayer2.analytics.SharedCallback(8, tipsDialog, this))
        }
    }

    /**
     * A property initializer, so it exists before startStepService can pass it to bindService and
     * before onDestroy passes it to unbindService.
     */
    val serviceConnection = FragmentServiceConnection(this, 3)
}
