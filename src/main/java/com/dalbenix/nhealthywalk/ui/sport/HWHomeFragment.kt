/*
 * Runs the sport home page. Today's step count is filled from AppUtils at once and then updated by
 * messages from StepService, which is bound on lazy load and unbound in onDestroy. Button handlers
 * come from HWHomeClickHandler by index, and the calculator rows are plain text watchers. A Timer
 * runs StepUploadTask right away and then every ten minutes until the fragment is destroyed.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.sport.actions.HWHomeClickHandler
import app.sport.actions.HWHomeClearAction
import app.ui.actions.StepUploadTask
import app.ui.handlers.FragmentServiceConnection
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.databinding.FragmentHwHomeBinding
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import java.util.Timer
import java.util.TimerTask

/**
 * Sport home: today's steps from StepService, the five sport types (their records), the sport log,
 * a calorie calculator of three activities by minutes, and today's steps uploaded every 10 minutes.
 */
class HWHomeFragment : BaseLazyFragment<FragmentHwHomeBinding>(), Handler.Callback {

    val sportViewModel by lazy { ViewModelProvider(this)[SportViewModel::class.java] }

    /**
     * Wraps a Handler with this fragment as its callback, so messages sent to it reach
     * handleMessage on the thread that created the fragment.
     */
    val messenger = Messenger(Handler(this))
    var timer: Timer? = null
    var timerTask: TimerTask? = null
    private var uploadTimer: Timer? = null
    /**
     * True only after bindService succeeded. It stops a second bind and decides whether onDestroy
     * unbinds.
     */
    private var serviceBound = false
    private val connection = FragmentServiceConnection(this, 8)

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentHwHomeBinding.inflate(inflater)

    override fun initView() {
        binding.tvTodayStep.text = AppUtils.getTodayStepNumber().toString()
        setClickListenerWithDelay(200L, binding.tvSportLog, HWHomeClickHandler(this, 0))
        listOf(binding.btnCycling, binding.btnOutdoorRun, binding.btnIndoorRun, binding.btnWalk, binding.btnHike)
            .forEachIndexed { i, view -> setClickListenerWithDelay(200L, view, HWHomeClickHandler(this, i + 1)) }
        watch(binding.firstInput, binding.firstKcal, KCAL_PER_MINUTE[0])
        watch(binding.secondInput, binding.secondKcal, KCAL_PER_MINUTE[1])
        watch(binding.thirdInput, binding.thirdKcal, KCAL_PER_MINUTE[2])
        setClickListenerWithDelay(200L, binding.firstClear, HWHomeClearAction(binding, 0))
        setClickListenerWithDelay(200L, binding.secondClear, HWHomeClearAction(binding, 1))
        setClickListenerWithDelay(200L, binding.thirdClear, HWHomeClearAction(binding, 2))
        // A delay of 0 runs the first upload at once; 600000 ms is the ten minutes between later
        // runs, which execute on the Timer's own background thread.
        uploadTimer = Timer().also { it.schedule(StepUploadTask(this, 8), 0L, 600000L) }
    }

    override fun onLazyLoad() {
        // Binding waits for the lazy load instead of happening in initView.
        bindStepService()
    }

    /** Minutes typed in [input] give kcal in [output]. */
    private fun watch(input: EditText, output: TextView, rate: Int) {
        // Non-numeric or empty input counts as 0 minutes: "30" in the first row shows "300kcal",
        // and "" shows "0kcal".
        input.doAfterTextChanged { text ->
            output.text = "${(text?.toString()?.toIntOrNull() ?: 0) * rate}kcal"
        }
    }

    private fun bindStepService() {
        if (serviceBound) return
        val sensors = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Without a step counter or a step detector sensor, the service is neither bound nor
        // started.
        if (sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null &&
            sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) == null) return
        val intent = Intent(requireContext(), StepService::class.java)
        serviceBound = requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // Also starting the service keeps it running after unbindService, because a started
        // service outlives its bindings.
        ContextCompat.startForegroundService(requireContext(), intent)
    }

    override fun handleMessage(msg: Message): Boolean {
        // The binding check drops updates that arrive after the view is gone. A reported 0 falls
        // back to the stored count.
        if (msg.what == 1 && _binding != null) {
            val steps = msg.data.getInt("steps")
            binding.tvTodayStep.text = (if (steps == 0) AppUtils.getTodayStepNumber() else steps).toString()
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        timerTask?.cancel()
        timer?.cancel()
        uploadTimer?.cancel()
        // Unbinding only when bound avoids an IllegalArgumentException for a connection that was
        // never registered.
        if (serviceBound) requireContext().unbindService(connection)
    }

    companion object {
        /** kcal per minute of the calculator's rows: running, cycling, walking. */
        val KCAL_PER_MINUTE = intArrayOf(10, 7, 4)

        /** Opens the records of motion type [code] under [title]. */
        fun openSportList(fragment: HWHomeFragment, code: Int, title: String) {
            // SportDoubleLogActivity reads these extras in initView and defaults type to 1 when it
            // is absent.
            fragment.startActivity(
                Intent(fragment.requireContext(), SportDoubleLogActivity::class.java)
                    .putExtra("type", code)
                    .putExtra("title", title)
            )
        }
    }
}
