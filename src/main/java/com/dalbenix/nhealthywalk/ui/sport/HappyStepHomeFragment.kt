/*
 * Shows today's step count, goal, distance, time, calories and goal progress, and wires the
 * screen's buttons, ads and the step service together. Every step number ends up in updateStepUi,
 * whether it comes from startStepCounting or from a message with what 1 handled by handleMessage.
 * initView sets the click handlers, draws the stored count, and starts a repeating timer task.
 * startStepCounting binds and starts StepService only while no bind has succeeded. onDestroy
 * cancels the timers and unbinds.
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.FragmentHappyStepBinding
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.ui.handlers.FragmentServiceConnection
import ads.AdHelper
import app.callbacks.FragmentAdCallback
import app.ui.actions.StepUploadTask
import plan.ui.callbacks.FragmentActivityProvider
import app.brisatro.ViewModelProducer
import app.sport.actions.HomeClickAction
import app.dialog.PrefsHelper
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide
import app.common.invisible
import app.util2.AppUtils
import java.util.Timer
import java.util.TimerTask

class HappyStepHomeFragment : BaseLazyFragment<FragmentHappyStepBinding>(), Handler.Callback {
    /**
     * LazyThreadSafetyMode.NONE skips locking, so this must only be read from one thread, normally
     * the main thread.
     */
    val lazyViewModel = lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelProducer(this, FragmentActivityProvider(this, 5), 3)
    )

    /**
     * The no-argument Handler takes the Looper of the thread that builds the fragment, and it
     * routes each incoming Message to handleMessage below.
     */
    val messenger = Messenger(Handler(this))
    /**
     * This holds the result of bindService. It stops startStepCounting from binding a second time,
     * and onDestroy unbinds only when it is true.
     */
    private var isServiceBound = false
    var sensorTimer: Timer? = null
    var sensorTask: TimerTask? = null
    private var todayTimer: Timer? = null
    private var todayTask: StepUploadTask? = null
    private val serviceConnection = FragmentServiceConnection(this, 9)

    public override fun initView() {
        // Changing the goal uses a 1000 ms guard delay, while every other button below uses 200
        // ms.
        setClickListenerWithDelay(
            1000L,
            binding.tvReviseTarget,
            HomeClickAction(this, 3)
        )
        setClickListenerWithDelay(
            200L,
            binding.tvGetStepCount,
            HomeClickAction(this, 4)
        )
        setClickListenerWithDelay(
            200L,
            binding.tvFold,
            HomeClickAction(this, 5)
        )
        setClickListenerWithDelay(
            200L,
            binding.tvSportRecord,
            HomeClickAction(this, 6)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnSportType1,
            HomeClickAction(this, 7)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnSportType2,
            HomeClickAction(this, 8)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnSportType3,
            HomeClickAction(this, 9)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnSportType4,
            HomeClickAction(this, 10)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnSportType5,
            HomeClickAction(this, 11)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnArticle1,
            HomeClickAction(this, 1)
        )
        setClickListenerWithDelay(
            200L,
            binding.btnArticle2,
            HomeClickAction(this, 2)
        )
        // Passing 0 makes updateStepUi read the stored count from AppUtils.getTodayStepNumber.
        updateStepUi(0)
        // The timer and task are kept in fields so that onDestroy can cancel them. Otherwise the
        // task would keep running every 10 minutes after the fragment is gone.
        val timer = Timer()
        this.todayTimer = timer
        val launchTask = StepUploadTask(this, 9)
        this.todayTask = launchTask
        // Refresh every 10 minutes
        timer.schedule(launchTask, 0L, 600000L)
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onLazyUnload() {
    }

    /**
     * The stepNumber passed in is drawn even when the service is already bound or the device has
     * no step sensor.
     */
    fun startStepCounting(stepNumber: Int) {
        if (!isServiceBound) {
            val sensorManager =
                requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val stepDetectorSensor: Sensor? =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            // Either a step counter or a step detector is enough. With neither sensor, no service
            // is bound or started.
            if (stepCounterSensor != null || stepDetectorSensor != null) {
                val intent =
                    Intent(this.requireContext(), StepService::class.java)
                // BIND_AUTO_CREATE creates the service if it is not running yet.
                isServiceBound = this.requireContext()
                    .bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                // From API 26, background service starts are restricted, so startForegroundService
                // is used. The service must then call startForeground within the system time
                // limit.
                if (Build.VERSION.SDK_INT >= 26) {
                    ContextCompat.startForegroundService(this.requireContext(), intent)
                } else {
                    this.requireContext().startService(intent)
                }
            }
        }


        updateStepUi(stepNumber)
    }

    public override fun loadAd() {
        val activity: FragmentActivity = requireActivity()
        AdHelper.loadAdInto(
            activity,
            binding.adContainer,
            HomeClickAction(
                this,
                12
            )
        )
    }

    public override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentHappyStepBinding.inflate(this.layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        val timerTask = this.sensorTask
        if (timerTask != null) {
            timerTask.cancel()
        }
        this.sensorTask = null
        var timer = this.sensorTimer
        if (timer != null) {
            timer.cancel()
        }
        this.sensorTimer = null
        // Unbinding a connection that was never bound throws IllegalArgumentException, so the flag
        // is checked first.
        if (this.isServiceBound) {
            this.requireContext().unbindService(this.serviceConnection)
        }
        timer = this.todayTimer
        if (timer != null) {
            timer.cancel()
        }
        val launchTask = this.todayTask
        launchTask?.cancel()
    }

    /**
     * A stepCount of 0 is read as "no value", so a real count of 0 is also replaced by the stored
     * count.
     */
    fun updateStepUi(stepCount: Int) {
        var stepCount = stepCount
        if (stepCount == 0) {
            stepCount = AppUtils.getTodayStepNumber()
        }
        // The result is cast to Number, so a stored value that is not numeric would throw
        // ClassCastException here.
        val stepTarget =
            PrefsHelper.get(5000, "NSTEP_TARGETSTEPS") as Number
        val stepTargetValue = stepTarget.toInt()
        binding.tvTodayStepCountTarget.text = stepTargetValue.toString()

        val currentSteps = stepCount

        val stepInfoText = currentSteps.toString()
        val stepCountView = binding.tvTodayStepCount
        stepCountView.setText(stepInfoText)
        val sportDistance = AppUtils.formatDistanceKm(
            currentSteps
        )
        binding.tvSportDistance.setText(sportDistance)
        // The time text is built as the hours part, then ":", then the minutes part, each worked
        // out from the step count.
        val sportTime = AppUtils.formatHours(
            currentSteps
        ) + ":" + AppUtils.formatMinutesPastHour(
            currentSteps
        )
        binding.tvSportTime.setText(sportTime)
        val sportHeat = AppUtils.calculateCalories(
            currentSteps
        )
        binding.tvSportHeat.setText(sportHeat)
        val progressMax = stepTargetValue
        // Progress is a percentage clamped to 0..100. For example, 3200 steps with a 5000 goal
        // gives 320000 / 5000 = 64, and 6000 steps gives 120, which becomes 100. A goal of 0 gives
        // 0 instead of dividing by zero.
        val progress =
            if (progressMax != 0) ((currentSteps * 100)/ progressMax).coerceIn(0, 100) else 0
        binding.progressBar.setProgress(progress)
        // Below API 29, ACTIVITY_RECOGNITION is not a runtime permission, so the count is always
        // shown.
        if (Build.VERSION.SDK_INT < 29) {
            hide(binding.tvGetStepCount)
            show(binding.tvTodayStepCount)
            return
        }
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                "android.permission.ACTIVITY_RECOGNITION"
            ) == 0
        ) {
            hide(binding.tvGetStepCount)
            show(binding.tvTodayStepCount)
            return
        }
        // Without the permission, the prompt button is shown and the count is made invisible,
        // which keeps its layout space.
        show(binding.tvGetStepCount)
        invisible(binding.tvTodayStepCount)
    }

    /**
     * A message missing "steps" gives 0 from getInt, which falls back to the stored count.
     * Exceptions are printed and swallowed. Returning false lets the Handler run its own
     * handleMessage as well.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                this.updateStepUi(msg.getData().getInt("steps"))
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return false
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun showInterstitialThen(fragment: HappyStepHomeFragment, stepCount: Int, msgId: String) {
            val activity: FragmentActivity = fragment.requireActivity()
            val callback = FragmentAdCallback(fragment, stepCount, msgId, 2)
            AdHelper.showInterstitial(
                activity, callback = callback)
        }
    }
}
