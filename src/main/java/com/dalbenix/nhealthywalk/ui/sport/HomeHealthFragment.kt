/*
 * Shows today's step count and the saved body measurements on a home screen, and starts a
 * step-counting service when the device has a step sensor. refreshStats fills the views from
 * AppUtils and PrefsHelper, on initData and again on every onResume. requestStepPermission asks
 * for activity recognition first where Android requires it, then calls showSteps. showSteps binds
 * and starts StepService at most once per successful bind, and onDestroy unbinds it. Messages sent
 * to stepMessenger arrive in handleMessage, which updates the step text.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.view.LayoutInflater
import com.bumptech.glide.ContextHelpers
import com.dalbenix.nhealthywalk.databinding.FragmentHomeHealthBinding
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.permissionx.guolindev.PermissionX
import ads.AdHelper
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide
import app.sport.actions.HomeClickListener
import app.ui.handlers.FragmentServiceConnection
import app.brisatro.ViewModelProducer
import plan.ui.callbacks.FragmentActivityProvider
import app.util2.AppUtils
import app.dialog.showPermissionTipsDialog
import app.dialog.PrefsHelper
import app.channel.ChannelConfig
import com.gyf.immersionbar.ImmersionBar
import java.util.Timer
import java.util.TimerTask

class HomeHealthFragment : BaseLazyFragment<FragmentHomeHealthBinding>(),
    Handler.Callback {

    /**
     * Built on first access with no locking, so it should only be read from one thread.
     */
    private val sportViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelProducer(this, FragmentActivityProvider(this, 7), 5)
    )

    var stepTask: TimerTask? = null
    var stepTimer: Timer? = null
    /**
     * Holds the result of bindService: true stops showSteps from binding again and tells onDestroy
     * to unbind.
     */
    var isServiceBound = false
    /**
     * Resolved from the container returned by UiHelpers.koin() on first read; SYNCHRONIZED makes
     * concurrent first reads share one instance.
     */
    private val channelConfig: ChannelConfig by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        { com.bumptech.glide.UiHelpers.koin().get<ChannelConfig>() }
    )
    /**
     * Handler(this) uses the looper of the thread that constructs the fragment and routes every
     * message to handleMessage below.
     */
    val stepMessenger = Messenger(Handler(this))
    val serviceConnection =
        FragmentServiceConnection(this, 10)

    companion object {
        const val DEFAULT_STEPS = 0

        /**
         * 请求运动识别权限后显示步数
         */
        @JvmStatic
        fun HomeHealthFragment.requestStepPermission() {
            // ACTIVITY_RECOGNITION is a runtime permission only from API 29 (Q); on older versions
            // the saved total is shown straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!ContextHelpers.hasPermission(
                        requireContext(),
                        "android.permission.ACTIVITY_RECOGNITION"
                    )
                ) {
                    // The explanation dialog is shown before the system prompt and handed to the
                    // result callback together with the fragment.
                    val permissionDialog = showPermissionTipsDialog(
                        requireActivity(), "健身运动信息权限说明", "获取权限是用于获取步数信息"
                    )
                    PermissionX.init(this).permissions(
                        "android.permission.ACTIVITY_RECOGNITION"
                    ).request(
                        com.google.android.exoplayer2.analytics.SharedCallback(
                            17,
                            permissionDialog,
                            this@requestStepPermission
                        )
                    )
                } else {
                    val initSteps = AppUtils.getTodayStepNumber()
                    showSteps(initSteps)
                }
            } else {
                val initSteps = AppUtils.getTodayStepNumber()

                showSteps(initSteps)
            }
        }

    }

    /**
     * Only what == 1 is handled; getInt yields 0 when "steps" is missing. Any exception is printed
     * and swallowed, and returning false lets the plain Handler's own handleMessage run, which
     * does nothing.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                1 -> {
                    val stepNum = msg.data.getInt("steps")
                    binding.tvTodayStepCount.text = stepNum.toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun initData() {
        refreshStats()
    }

    override fun initView() {
        // 动态设置状态栏高度
        val statusBarHeight = ImmersionBar.getStatusBarHeight(requireContext())
        // Top padding is the status bar height plus 10dp; for example a 24px bar with 10dp at 3x
        // density (30px) gives 54px, while the other sides keep their values.
        val additionalPadding = ContextHelpers.dpToPx(10)
        binding.root.setPadding(
            binding.root.paddingLeft,
            additionalPadding + statusBarHeight,
            binding.root.paddingRight,
            binding.root.paddingBottom
        )

        // 开始
        setClickListenerWithDelay(200L, binding.btnStart, HomeClickListener(this, 7))

        // For channel "005" the start button and step area are hidden and the app name is shown in
        // their place.
        if (channelConfig.getChannel() == "005") {
            hide(binding.btnStart)
            hide(binding.flStep)
            show(binding.tvAppName)
        }
        // Each button gets its own HomeClickListener, built with a different int, and the same
        // 200L delay as the start button.
        setClickListenerWithDelay(200L, binding.btnBmi, HomeClickListener(this, 1))
        setClickListenerWithDelay(200L, binding.btnMood, HomeClickListener(this, 3))
        setClickListenerWithDelay(200L, binding.btnHabits, HomeClickListener(this, 5))
        setClickListenerWithDelay(200L, binding.btnBodySet, HomeClickListener(this, 6))
    }

    override fun loadAd() {
        // 加载广告
        AdHelper.loadBannerAd(
            requireActivity(),
            binding.adContainer
        )
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentHomeHealthBinding =
        FragmentHomeHealthBinding.inflate(inflater)

    /**
     * Binding is only tried while no bind has succeeded and at least one step counter or step
     * detector sensor exists; with neither sensor only the text is set.
     */
    fun showSteps(steps: Int) {

        if (!isServiceBound) {
            val sensorManager =
                requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager;
            val stepCounterSensor: Sensor? =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetectorSensor: Sensor? =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            if (stepCounterSensor != null || stepDetectorSensor != null) {
                // 手机有可用的步数传感器

                // 绑定步数服务
                val intent = Intent(requireContext(), StepService::class.java)
                // bindService returns false when it cannot bind, leaving the flag false so a later
                // call tries again.
                isServiceBound = requireContext().bindService(
                    intent,
                    serviceConnection, Context.BIND_AUTO_CREATE
                )
                // 启动步数服务
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // From Android O a service started this way must call startForeground soon
                    // after starting, or the system stops it.
                    androidx.core.content.ContextCompat.startForegroundService(requireContext(), intent)
                } else {
                    requireContext().startService(intent)
                }
            }
        }

        // 立即显示当前保存的值，提供即时反馈
        binding.tvTodayStepCount.text = steps.toString()

    }

    /**
     * 刷新统计数据
     */
    fun refreshStats() {
        // 获取今日步数数据
        val stepNum = AppUtils.getTodayStepNumber()
        // 更新UI显示
        binding.tvTodayStepCount.text = stepNum.toString()
        // Weight and height fall back to "0.0" and the shape measurements to "--" when nothing is
        // saved.
        binding.tvWeight.text = PrefsHelper.get("0.0", "NSTEP_WEIGHT")
        binding.tvHeight.text = PrefsHelper.get("0.0", "NSTEP_HEIGHT")
        // 设置身材数据
        binding.tvWaist.text = PrefsHelper.get("--", "NSTEP_WAIST")
        binding.tvHip.text = PrefsHelper.get("--", "NSTEP_HIP")
        binding.tvBigLeg.text = PrefsHelper.get("--", "NSTEP_BIG_LEG")
        binding.tvSmallLeg.text = PrefsHelper.get("--", "NSTEP_SMALL_LEG")

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so values saved while the fragment was paused appear.
        refreshStats()
    }

    override fun onDestroy() {
        super.onDestroy()

        // 清理轮询任务
        stepTask?.cancel()
        stepTask = null
        stepTimer?.cancel()
        stepTimer = null

        // 解绑服务
        if (isServiceBound) {
            // Unbinding a connection that was never bound throws, hence the flag check.
            requireContext().unbindService(serviceConnection)
        }
    }
}
