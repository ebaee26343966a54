/*
 * Runs one timed walking or running session screen: after an on-screen 3-2-1 countdown it starts a
 * one-second elapsed-time ticker, binds the step service and turns cumulative step readings into
 * session steps, calories and distance. The service is reached through a Messenger pair: the
 * connection sends a registration message carrying this screen's Messenger, and replies arrive in
 * handleMessage, which subtracts a stored baseline. Start, pause and the stop dialog share the
 * running flag, the wake lock and the 90-minute auto-end ticker, so pausing releases the lock and
 * arms the ticker while starting again disarms it. In type 2 sessions a reached distance goal
 * pauses the session once and opens the stop path, and onDestroy cancels every timer, unbinds and
 * releases the lock if held.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.PowerManager
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import calc.calculateCalories
import calc.formatDistanceKm
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivitySportBinding
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.permissionx.guolindev.PermissionX
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.gyf.immersionbar.ImmersionBar
import ext.hide
import ext.invisible
import ext.show
import ext.throttleClick
import kotlinx.coroutines.launch
import util.format.AppLogger
import app.wheel.TranslucentDialog as AppDialog
import app.dialog.showPermissionTipsDialog
import app.dialog.MmkvStore
import java.util.Timer
import java.util.TimerTask

class SportActivity : BaseActivity<ActivitySportBinding>(), Handler.Callback, OnLoadMoreListener,
    OnRefreshListener {

    var motionId = 1
    /**
     * A value of 1 hides the target label and skips the goal check; 2 compares session distance
     * with targetDistance after each step update.
     */
    var sportType: Int = 1 // 运动类型
    /**
     * Kept as the raw extra string and parsed with toFloat each time refreshStepDisplay checks the
     * goal.
     */
    var targetDistance = "0"

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SportViewModel::class.java]
    }

    // 计时器相关变量
    private var countdownTimer: Timer? = null
    private var countdownTask: TimerTask? = null
    private var sportCountDownTimer: CountDownTimer? = null
    /**
     * Session time in milliseconds; each tick adds exactly 1000, and pausing keeps the value, so a
     * resumed session continues counting from it.
     */
    var elapsedMillis = 0
    /**
     * True only between startSport and pauseSport; handleMessage ignores step readings while it is
     * false.
     */
    private var running = false
    /**
     * Set from bindService's result; it blocks a second bind and decides whether onDestroy
     * unbinds.
     */
    private var serviceBound = false
    /**
     * Latches once the distance goal first triggers, so the goal toast and auto-pause happen only
     * once per screen.
     */
    private var goalReached = false
    /**
     * Assigned only in startSport, which is why onDestroy checks isInitialized before releasing
     * it.
     */
    private lateinit var wakeLock: PowerManager.WakeLock
    /**
     * Sent to the step service as replyTo, so its replies are handled by this activity's
     * handleMessage.
     */
    val messenger = Messenger(Handler(this))
    var stepTask: TimerTask? = null
    var stepTimer: Timer? = null
    var stepCount = 0

    //存储历史步数
    private var stepBase: Int = MmkvStore.get(DEFAULT_VALUE, "LastTotalStep") as Int
    private var tickerTimer: Timer? = null
    private var tickerTask: TimerTask? = null
    /**
     * onRefresh resets this to 1 and onLoadMore adds 1, in both cases before the load is launched.
     */
    var pageIndex: Int = 1

    // 计步服务连接，连接后登记本页面的Messenger以接收步数
    private val stepServiceConnection = object : ServiceConnection {
        // Registers with the service by sending what = 1 with replyTo set to this screen's
        // messenger; a RemoteException is only printed, leaving the screen without step updates.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            try {
                val serviceMessenger = Messenger(service)
                val msg = Message.obtain(null, 1)
                msg.replyTo = messenger
                serviceMessenger.send(msg)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    companion object {
        const val DEFAULT_VALUE = 0

        // 格式化运动时间的辅助函数
        @JvmStatic
        fun formatDuration(activity: SportActivity): String {
            val h = activity.elapsedMillis / 3600000
            val m = (activity.elapsedMillis % 3600000) / 60000
            val s = (activity.elapsedMillis % 60000) / 1000
            return "%02d:%02d:%02d".format(h, m, s)
        }
    }

    /**
     * Each call creates a new partial wake lock and a new one-second timer; pauseSport cancels
     * that timer and releases the lock, so the two alternate.
     */
    fun startSport() {

        //初始化唤醒锁
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "com.dalbenix.nhealthywalk:countDownTimer"
        )
        wakeLock.acquire()

        //启动新的计时器
        sportCountDownTimer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                elapsedMillis += 1000
                binding.tvSportTime.text = formatDuration(this@SportActivity)
            }

            override fun onFinish() {}
        }
        sportCountDownTimer?.start()
        running = true

        // 更新按钮状态
        binding.ivSportPause.show()
        binding.ivSportStart.hide()
        binding.ivSportStop.hide()

        //停止自动结束计时
        setTickerRunning(false)
    }

    /** 暂停运动 */
    fun pauseSport(clickEvent: Boolean) {
        sportCountDownTimer?.cancel()
        running = false

        // 更新按钮状态
        binding.ivSportPause.hide()
        binding.ivSportStart.show()
        binding.ivSportStop.show()

        // 为true时延迟1秒结束运动，否则提示自动结束时间
        if (clickEvent) {
            binding.root.postDelayed({ showStopDialog() }, 1000)
        } else {
            com.bumptech.glide.UiHelpers.toast(this, "90分钟后记录自动结束")
        }

        //启动自动结束计时
        setTickerRunning(true)

        // 释放wakeLock
        if (wakeLock.isHeld) wakeLock.release()
    }

    // 启动或停止90分钟自动结束计时
    fun setTickerRunning(start: Boolean) {
        if (start) {
            // The first run fires immediately and drops the count to 5399, so the stop dialog
            // appears about 5399 seconds after the pause.
            var remainingSeconds = 5400
            tickerTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    remainingSeconds--
                    if (remainingSeconds <= 0) {
                        // Stops this task's further runs; the dialog goes through runOnUiThread
                        // because TimerTask runs on the Timer's background thread.
                        cancel()
                        runOnUiThread { showStopDialog() }
                    }
                }
            }
            tickerTask = task
            tickerTimer?.schedule(task, 0, 1000)
        } else {
            // When nothing is armed these ?. calls do nothing, which lets startSport call this
            // unconditionally.
            tickerTask?.cancel()
            tickerTask = null
            tickerTimer?.cancel()
            tickerTimer = null
        }
    }

    // 显示停止对话框并处理保存逻辑
    fun showStopDialog(): Boolean {
        // Distance is the formatted kilometre string parsed back to a float; the result path needs
        // at least 60 s and a nonzero distance, so a 45-second session always gets the
        // exit-confirmation dialog. Returns false for the result path and true when that dialog is
        // shown.
        val km = stepCount.formatDistanceKm().toFloat()
        return if (elapsedMillis >= 60 * 1000 && km != 0f) {
            // Runs in lifecycleScope, so the view model's result flow is cancelled if the activity
            // is destroyed.
            lifecycleScope.launch { viewModel.showGoalResultAndDelay(this@SportActivity) }
            false
        } else {
            // 运动时间或距离不足，确认后退出
            val onConfirm = { finish() }
            val dialog = AppDialog(this)
            val view = (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.dialog_sport_stop, null, false)
            val cancel = requireChildView<ShapeTextView>(view, R.id.cancle)
            val confirm = requireChildView<ShapeTextView>(view, R.id.confirm)
            val content = view as LinearLayoutCompat
            cancel.throttleClick { dialog.dismiss() }
            confirm.throttleClick {
                dialog.dismiss()
                onConfirm()
            }
            dialog.setContentView(content)
            // Tapping outside or pressing back only dismisses the dialog; only the confirm button
            // finishes the activity.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            true
        }
    }

    /**
     * Only what == 1 is read. With stepBase 1200 and a reading of 1250, stepCount becomes 50;
     * while paused a reading can still seed a zero stepBase but leaves stepCount unchanged.
     * Exceptions are printed and swallowed, and returning false lets the Handler continue its own
     * handling.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                val bundle = msg.data
                val now = bundle.getInt("stepHistoryNumber")
                if (stepBase == 0) {
                    stepBase = now
                }
                if (running) {
                    stepCount = now - stepBase

                    //刷新步数相关显示
                    refreshStepDisplay()
                }
                AppLogger.logDebug("zl", "history = $now  now = $stepBase")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    //刷新步数相关显示
    fun refreshStepDisplay() {
        // Steps, calories and distance are all derived from the same stepCount, so the three
        // labels always match one reading.
        binding.tvSportStep.text = "$stepCount"
        binding.tvSportHead.text = stepCount.calculateCalories()
        binding.tvSportDistance.text = stepCount.formatDistanceKm()

        // 距离达到目标后结束运动
        if (sportType == 2 && stepCount.formatDistanceKm().toFloat() >= targetDistance.toFloat() && goalReached.not()) {
            com.bumptech.glide.UiHelpers.toast(this, "目标已达成", 1000L, null, 10)
            pauseSport(true)
            goalReached = true
        }
    }

    //绑定计步服务
    fun bindStepService() {
        // Returns early if already bound, so a repeated call neither binds nor starts the service
        // again.
        if (serviceBound) return
        val sensors = (getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val countSensor = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        val detector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        // Without a step counter or step detector sensor nothing is bound or started, so the step
        // labels never update while the timer still runs.
        if (countSensor != null || detector != null) {
            val serviceIntent = Intent(this, StepService::class.java)
            // The service is bound for the Messenger exchange and also started, as a foreground
            // service on API 26 and later.
            serviceBound = bindService(
                serviceIntent, stepServiceConnection, Context.BIND_AUTO_CREATE
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                androidx.core.content.ContextCompat.startForegroundService(this, serviceIntent)
            } else {
                startService(serviceIntent)
            }
        }
    }

    fun checkActivityPermission() {
        // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so older versions bind
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (com.bumptech.glide.ContextHelpers.hasPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)) {
                bindStepService()
            } else {
                // The explanation dialog stays up during the system prompt and is dismissed on any
                // outcome; if permission is denied, the session continues without step updates.
                val dialog = showPermissionTipsDialog(
                    this, "健身运动信息权限说明", "获取权限是用于获取步数信息"
                )
                PermissionX.init(this).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                    .request { allGranted, _, _ ->
                        dialog.dismiss()
                        if (allGranted) {
                            bindStepService()
                        }
                    }
            }
        } else {
            bindStepService()
        }
    }

    //加载跑步记录列表
    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        // The load receives the activity itself and runs in lifecycleScope, so it is cancelled
        // with the activity.
        lifecycleScope.launch { viewModel.loadStepData(this@SportActivity) }
    }

    //上拉加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        lifecycleScope.launch { viewModel.loadStepData(this@SportActivity) }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Cancels every timer so no timer callback touches views after destruction, then unbinds only
     * if bindService had succeeded.
     */
    override fun onDestroy() {
        super.onDestroy()
        sportCountDownTimer?.cancel()
        countdownTimer?.cancel()
        countdownTask?.cancel()
        stepTask?.cancel()
        stepTask = null
        stepTimer?.cancel()
        stepTimer = null
        tickerTask?.cancel()
        tickerTask = null
        tickerTimer?.cancel()
        tickerTimer = null
        if (serviceBound) unbindService(stepServiceConnection)
        // isInitialized is required because leaving during the countdown means startSport never
        // ran and the lock was never created.
        if (::wakeLock.isInitialized && wakeLock.isHeld) wakeLock.release()
    }

    override fun initBackHandler() {
        // Back presses never finish directly; they go through showStopDialog, whose return value
        // is ignored here.
        onBackPressedDispatcher.addCallback {
            showStopDialog()
        }
    }

    override fun initView() {
        // Missing extras fall back to motion 1, free-form type 1 and target "0".
        motionId = intent.getIntExtra("MotionKey", 1)
        sportType = intent.getIntExtra("SportTypeKey", 1)
        targetDistance = intent.getStringExtra("SportTargetDistanceKey") ?: "0"
        AppLogger.logDebug("zl", "motionId = $motionId  sportType = $sportType  targetDistance = $targetDistance")

        // 顶部留出状态栏高度加10dp
        val llRoot = binding.llRoot
        llRoot.setPadding(
            llRoot.paddingLeft,
            ImmersionBar.getStatusBarHeight(this) + com.bumptech.glide.ContextHelpers.dpToPx(10),
            llRoot.paddingRight,
            llRoot.paddingBottom
        )
        binding.tvTitle.text = intent.getStringExtra("SportTypeTitleKey")
        //无目标距离时隐藏
        if (sportType == 1) {
            binding.tvTargetDistance.invisible()
        } else {
            binding.tvTargetDistance.text = "目标：${targetDistance}公里"
        }

        binding.ivSportPause.throttleClick { pauseSport(false) }
        binding.ivSportStart.throttleClick { startSport() }
        binding.ivSportStop.throttleClick { showStopDialog() }
        // The back icon finishes immediately, skipping the stop dialog that the system back action
        // shows.
        binding.root.findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }

        // 开始前倒计时，结束后开始运动并绑定计步服务
        val onDownTimeEnd = {
            startSport()
            checkActivityPermission()
        }
        val downTimeBinding = binding
        downTimeBinding.llDownTime.show()
        // Starts at 4 and the first run fires at once, so the label shows 3, 2, 1 one second apart
        // and the session starts on the fourth run, about 3 s in.
        var downCount = 4
        countdownTimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    downCount--
                    if (downCount > 0) {
                        downTimeBinding.tvDownTime.text = "$downCount"
                    } else {
                        // This is the TimerTask's cancel, stopping further runs; countdownTimer
                        // itself is only cancelled in onDestroy.
                        cancel()
                        downTimeBinding.llDownTime.hide()
                        onDownTimeEnd()
                    }
                }
            }
        }
        countdownTask = task
        countdownTimer?.schedule(task, 0, 1000)
    }

    /**
     * Builds the binding by hand: each required view is looked up and any missing one throws.
     * iv_back is only checked here and is found again later with findViewById.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivitySportBinding {
        val view = inflater.inflate(R.layout.activity_sport, null, false)
        requireChildView<ImageView>(view, R.id.iv_back)
        val ivSportPause = requireChildView<ImageView>(view, R.id.iv_sport_pause)
        val ivSportStart = requireChildView<ImageView>(view, R.id.iv_sport_start)
        val ivSportStop = requireChildView<ImageView>(view, R.id.iv_sport_stop)
        val llDownTime = requireChildView<LinearLayoutCompat>(view, R.id.ll_down_time)
        val llRoot = requireChildView<LinearLayoutCompat>(view, R.id.ll_root)
        val tvDownTime = requireChildView<TextView>(view, R.id.tv_down_time)
        val tvSportDistance = requireChildView<TextView>(view, R.id.tv_sport_distance)
        val tvSportHead = requireChildView<TextView>(view, R.id.tv_sport_head)
        val tvSportStep = requireChildView<TextView>(view, R.id.tv_sport_step)
        val tvSportTime = requireChildView<TextView>(view, R.id.tv_sport_time)
        val tvTargetDistance = requireChildView<ShapeTextView>(view, R.id.tv_target_distance)
        val tvTitle = requireChildView<TextView>(view, R.id.tv_title)
        return ActivitySportBinding(
            view as ConstraintLayout,
            ivSportPause, ivSportStart, ivSportStop, llDownTime, llRoot, tvDownTime, tvSportDistance,
            tvSportHead, tvSportStep, tvSportTime, tvTargetDistance, tvTitle
        )
    }

    // 按ID查找必需的子View，缺失时抛出异常
    private fun <T : View> requireChildView(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
