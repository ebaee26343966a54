/*
 * Shows today's step count, calories and drink progress on the home screen, and starts the
 * step-counting service when asked. Step values reach updateSteps by three paths:
 * AppUtils.getTodayStepNumber in initData and onResume, the count passed to startStepService, and
 * what == 1 messages that arrive through messenger at handleMessage. isServiceBound links
 * startStepService to onDestroy, so this fragment binds the service at most once and unbinds only
 * if binding succeeded. Every display method writes through binding, so it must run only while the
 * views built by inflateBinding exist.
 */
package com.dalbenix.nhealthywalk.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeFrameLayout
import com.allen.library.shape.ShapeLinearLayout
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.FragmentHomeBinding
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.king.view.circleprogressview.CircleProgressView
import app.ui.handlers.HomeClickListener
import app.ui.handlers.FragmentServiceConnection
import ads.AdHelper
import app.common.setClickListener
import k1.SpanBuilder
import androidx.core.content.ContextCompat
import app.dialog.PrefsHelper
import app.util2.AppUtils
import java.util.Timer
import java.util.TimerTask

class HomeFragment : BaseLazyFragment<FragmentHomeBinding>(), Handler.Callback {

    /**
     * Wraps a Handler whose callback is this fragment, so anything sent through this messenger is
     * handled in handleMessage. The no-argument Handler uses the looper of the thread that
     * constructs the fragment.
     */
    val messenger = Messenger(Handler(this))
    var timerTask: TimerTask? = null
    var timer: Timer? = null
    /**
     * Holds the result of bindService. It stops startStepService from binding again and decides
     * whether onDestroy unbinds.
     */
    var isServiceBound = false

    val serviceConnection = FragmentServiceConnection(this, 0)

    /**
     * Acts only on what == 1 and reads the Int stored under "steps". Bundle.getInt returns 0 for a
     * missing key, so the display would drop to zero. Any exception is printed and swallowed, and
     * returning false lets the Handler run its own handleMessage afterwards.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                val data = msg.data
                val steps = data.getInt("steps")
                updateSteps(steps)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun initData() {
        val currentSteps = AppUtils.getTodayStepNumber()
        updateSteps(currentSteps)
        updateTargetText()
    }

    override fun initListeners() {
        // Hands statusView to ImmersionBar as the status bar view; init applies the configuration.
        ImmersionBar.with(this).apply {
            statusBarView(binding.statusView)
        }.init()
        // 按钮点击事件
        binding.btnSetTarget.run { setClickListener(this, HomeClickListener(this@HomeFragment, 0)) }
        // As with btnSetTarget, each button gets its own HomeClickListener, built from this
        // fragment and a distinct index of 0, 1 or 2.
        binding.btnStart.run { setClickListener(this, HomeClickListener(this@HomeFragment, 1)) }
        binding.btnAddDrink.run { setClickListener(this, HomeClickListener(this@HomeFragment, 2)) }

        // 设置步数渐变色
        val endColor = Color.parseColor("#B847A6FF")   // 半透明结束色
        // The progress ring takes the four colours in this order, and the spread operator turns
        // the IntArray into the vararg argument.
        binding.progressbar.setProgressColor(
            *intArrayOf(
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#00FFFFFF"),
                endColor, // 半透明结束色
                Color.parseColor("#0084FF")  // 结束色
            )
        )
    }

    override fun loadAd() {
        AdHelper.loadAd(requireActivity(), binding.adContainer)
    }

    // 逐个查找必需的子视图，缺失时抛出异常并带上其资源名
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflated with no parent and with attachToRoot false, so the root is returned detached.
        val view = inflater.inflate(R.layout.fragment_home, null, false)
        // missingId is advanced before every lookup. When a lookup returns null, return@run leaves
        // the block and missingId still holds the failing ID, which the exception below then
        // names.
        var missingId = R.id.ad_container
        run {
            val adContainer = ViewBindings.findChildViewById<CardView>(view, missingId) ?: return@run
            missingId = R.id.btn_add_drink
            val btnAddDrink = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_set_target
            val btnSetTarget = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.btn_start
            val btnStart = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.fl_content_bg
            // Views such as fl_content_bg are checked for presence but not kept, because
            // FragmentHomeBinding takes no argument for them.
            ViewBindings.findChildViewById<ShapeFrameLayout>(view, missingId) ?: return@run
            missingId = R.id.fl_top
            ViewBindings.findChildViewById<ShapeFrameLayout>(view, missingId) ?: return@run
            missingId = R.id.iv_today_icon
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ll_cal
            ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.ll_drink
            ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.ll_step
            ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.progressbar
            val progressbar = ViewBindings.findChildViewById<CircleProgressView>(view, missingId) ?: return@run
            missingId = R.id.status_view
            val statusView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.tv_cal
            val tvCal = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_drink
            val tvDrink = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_step
            val tvStep = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_step_title
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_today_step
            val tvTodayStep = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // Reached only when every lookup has succeeded. The root is cast to ConstraintLayout,
            // so any other root type in fragment_home fails here with a ClassCastException.
            return FragmentHomeBinding(
                view as ConstraintLayout,
                adContainer, btnAddDrink, btnSetTarget, btnStart, progressbar,
                statusView, tvCal, tvDrink, tvStep, tvTodayStep
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * 启动步数服务
     */
    fun startStepService(currentSteps: Int) {
        // Binding is attempted only while isServiceBound is false; otherwise only the UI refresh
        // at the end runs.
        if (!isServiceBound) {
            val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)

            // Needs at least one of the step counter or step detector sensors. Without either,
            // nothing is bound or started, but the UI is still refreshed.
            if (countSensor != null || detectorSensor != null) {
                val intent = Intent(requireContext(), StepService::class.java)

                // 绑定服务
                isServiceBound = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

                // 确保前台服务启动 (Android 8.0+)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The service is started as well as bound, so it keeps running after unbinding
                    // until it is stopped. On API 26 and above it is started as a foreground
                    // service, and the service must then call startForeground in time.
                    ContextCompat.startForegroundService(requireContext(), intent)
                } else {
                    requireContext().startService(intent)
                }
            }
        }

        // 立即刷新一次 UI
        updateSteps(currentSteps)
    }

    fun updateSteps(steps: Int) {
        binding.tvTodayStep.text = "$steps"
        // Gives the percent of the target, using integer division and clamped to 0..100. For
        // example, 4500 steps against a 6000 target gives 450000 / 6000 = 75, while 9000 steps
        // gives 150, which is clamped to 100.
        binding.progressbar.setProgress((steps * 100 / PrefsHelper.stepTarget).coerceIn( 0 ,100))

        // Calories come from steps alone and are truncated: 6000 steps gives 6000 × 0.6 / 60 × 200
        // / 60 = 200, and 50 steps gives about 1.67, shown as 1.
        val calCount = (steps * .6 / 60 * 200 / 60).toInt()
        // The count and " / target" are appended into one span, with textColor set between the two
        // appends.
        binding.tvCal.text = SpanBuilder().apply {
            append("$calCount")
            textColor = Color.parseColor("#FF8000")
            append(" / ${PrefsHelper.calorieTarget}")
        }.create()

        binding.tvStep.text = SpanBuilder().apply {
            append("$steps")
            textColor = Color.parseColor("#FF8000")
            append(" / ${PrefsHelper.stepTarget}")
        }.create()
    }

    /**
     * Only the drink line is updated here, so it can be refreshed without touching steps. Count
     * and target are read from PrefsHelper on every call.
     */
    fun updateTargetText() {
        binding.tvDrink.text = SpanBuilder().apply {
            append("${PrefsHelper.drinkCount}")
            textColor = Color.parseColor("#FF8000")
            append(" / ${PrefsHelper.drinkTarget}")
        }.create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels whatever timer and task this fragment holds, then drops the references.
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
        // Unbinds only if bindService reported success, because unbinding a connection that was
        // never bound throws IllegalArgumentException.
        if (isServiceBound) {
            requireContext().unbindService(serviceConnection)
        }
    }

    /**
     * Re-reads steps and targets each time the fragment resumes, so values changed while it was
     * paused appear without waiting for a service message.
     */
    override fun onResume() {
        super.onResume()
        updateSteps(AppUtils.getTodayStepNumber())
        updateTargetText()
    }

    companion object {
        const val ZERO = 0
    }
}
