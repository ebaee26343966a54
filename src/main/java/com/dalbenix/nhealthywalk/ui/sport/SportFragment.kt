/*
 * Shows today's walking distance, time and calories and lets the user pick a sport type and a free
 * or target mode. Step counts reach the screen two ways: the view model's stepCount flow feeds
 * refreshSteps, and messages sent to messenger land in handleMessage; both turn steps into text
 * with the same arithmetic. The first refreshSteps call on a device with a step sensor binds and
 * starts StepService, and onDestroy unbinds it. The sportSettings flow sets the type, mode, target
 * distance and tag list, which tag taps and TargetNumEvent can then change.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.Manifest
import android.annotation.SuppressLint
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
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.permissionx.guolindev.PermissionX
import org.koin.core.component.KoinComponent
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentSportBinding
import com.dalbenix.nhealthywalk.event.TargetNumEvent
import com.dalbenix.nhealthywalk.step.StepService
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.MotionTagAdapter
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import app.ui.handlers.FragmentServiceConnection
import ads.AdHelper
import app.ui.actions.BindingClickAction
import com.gyf.immersionbar.ImmersionBar
import k1.SpanBuilder
import app.sport.actions.PermissionGrantAction
import app.sport.actions.PermissionResultCallback
import app.sport.actions.SportActionClick
import app.sport.actions.SportTypeClick
import kotlinx.coroutines.launch
import util.format.AppLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.showPermissionTipsDialog
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide
import org.koin.core.Koin
import app.util2.AppUtils
import java.util.Timer
import java.util.TimerTask

class SportFragment : BaseLazyFragment<FragmentSportBinding>(),
    Handler.Callback,
    KoinComponent {

    /**
     * Created on first use and scoped to this fragment; the lazy is unsynchronized, so it must
     * only be touched from the main thread.
     */
    private val viewModel: SportViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SportViewModel::class.java]
    }
    /**
     * Sport type code from 1 to 5, matching the cases in getSportIcon and in the label mapping in
     * initView.
     */
    var sportType = 1
    var distanceMode = 1 // 1=自由走,2=目标走
    var sportName = "户外跑"
    var targetDistance = "2.00"
    /**
     * Wraps a Handler whose callback is this fragment, so messages posted to this Messenger run
     * handleMessage on the thread that created it.
     */
    val messenger: Messenger = Messenger(Handler(this))
    /**
     * The same connection object is passed to bindService in refreshSteps and to unbindService in
     * onDestroy.
     */
    private val serviceConnection = FragmentServiceConnection(this, 12)
    private lateinit var tagAdapter: MotionTagAdapter
    /**
     * Holds the result of bindService. While false, every refreshSteps call checks the sensors and
     * tries to bind again.
     */
    private var isServiceBound = false
    var timerTask: TimerTask? = null
    var timer: Timer? = null

    override fun getKoin(): Koin {
        return com.bumptech.glide.UiHelpers.koin()
    }

    /**
     * Only handles what == 1, reading the "steps" int from the bundle. Any exception is printed
     * and swallowed. Returning false lets the Handler go on to its own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        try {
            if (msg.what == 1) {
                var steps = msg.data.getInt("steps")
                val binding = viewBinding
                // A zero count is replaced by the stored step total for today.
                if (steps == 0) {
                    steps = AppUtils.getTodayStepNumber()
                }
                // These lookups give null once the fragment has no view, and the safe calls below
                // then skip the updates.
                val todayDistance = view?.findViewById<TextView>(R.id.tv_today_distance)
                val todayTime = view?.findViewById<TextView>(R.id.tv_today_time)
                val todayCal = view?.findViewById<TextView>(R.id.tv_today_cal)
                // Assumes 0.6 m per step. For example, 10000 steps gives 6000 m, shown as "6.00
                // km".
                val distance = steps * 0.6
                val distanceKm = String.format("%.2f", distance / 1000)
                val distanceText = todayDistance?.let {
                    SpanBuilder().apply {
                        append(distanceKm)
                        textColor = Color.parseColor("#3D3D3D")
                        setSize(24)
                        isBold = true
                        append(" km")
                    }
                }
                todayDistance?.text = distanceText?.create()
                // Treats 60 m as one minute of walking. The 6000 m example gives 100 minutes, so
                // hour is 1 and time is 40, shown as "1 h 40 min".
                val minute = distance / 60.toDouble()
                val hour = (minute / 60.toDouble()).toInt()
                val time = (minute % 60).toInt()
                val timeTodayStr = SpanBuilder()
                // Under one hour, the hour part is left out and only minutes are shown.
                if (hour > 0) {
                    timeTodayStr.apply {
                        append(hour.toString())
                        textColor = Color.parseColor("#3D3D3D")
                        setSize(24)
                        isBold = true
                        append(" h")
                    }
                }
                todayTime?.text = timeTodayStr.apply {
                    append(time.toString())
                    textColor = Color.parseColor("#3D3D3D")
                    setSize(24)
                    isBold = true
                    append(" min")
                }.create()
                // 200 calories per hour of the derived time. 100 minutes gives 100 * 200 / 60,
                // truncated to 333.
                val cal = (minute * 200 / 60.toDouble()).toInt().toString()
                todayCal?.text = SpanBuilder().apply {
                    append(cal)
                    textColor = Color.parseColor("#3D3D3D")
                    setSize(24)
                    isBold = true
                    append(" cal")
                }.create()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onLazyLoad() {
    }

    override fun initView() {
        val binding = viewBinding
        // 默认自由走
        binding.tvTypeFree.setSelected(true)
        binding.tvTypeTarget.setSelected(false)

        // recyclerview水平
        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val recyclerView = binding.recycler
        recyclerView.layoutManager = layoutManager

        // A transparent 15dp gap between the tags.
        recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(requireContext()).color(0).size(com.bumptech.glide.ContextHelpers.dpToPx(15)).build()
        )

        tagAdapter = MotionTagAdapter()
        recyclerView.adapter = tagAdapter
        // Collects only while the fragment is at least STARTED and stops when it drops below, so
        // refreshSteps never runs while the fragment is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepCount.collect { steps ->
                    refreshSteps(steps)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sportSettings.collect { settings ->
                    settings?.let {
                        sportType = it.sportType;
                        // Any stored mode other than 1 is kept as 2 in the field. The when below
                        // only changes the views for the values 1 and 2.
                        distanceMode = if (it.distanceMode == 1) 1 else 2
                        val binding = viewBinding

                        // 设置运动类型图标和背景
                        val resId = getSportIcon(sportType)
                        binding.ivType.setImageResource(resId)

                        when(it.distanceMode){
                            1->{
                                binding.tvTypeFree.isSelected=true
                                binding.tvTypeTarget.isSelected=false
                                binding.ivSportBg.setImageResource(R.drawable.ic_free_bg)
                                hide(binding.llDistance)
                            }
                            2->{
                                binding.tvTypeFree.isSelected=false
                                binding.tvTypeTarget.isSelected=true
                                binding.ivSportBg.setImageResource(R.drawable.ic_target_bg)
                                show(binding.llDistance)
                                // The target distance from settings is applied only in target
                                // mode. A later TargetNumEvent replaces it until settings are
                                // emitted again.
                                targetDistance = it.targetDistance
                                binding.tvTargetDistance.text = targetDistance
                            }
                        }


                        // 更新标签标题
                        val sportTypeStr = when(sportType) {
                            1 -> "户外跑"
                            2 -> "室内跑"
                            3 -> "徒步"
                            4 -> "健走"
                            5 -> "骑行"
                            else -> "健走"
                        }
                        updateSportTypeLabels(sportTypeStr)
                        sportName = sportTypeStr

                        // The adapter gets the type name before the list, so the new items are
                        // bound knowing the current sport.
                        tagAdapter.setSportType(sportTypeStr)
                        tagAdapter.setList(it.motionTags)
                    }
                }
            }
        }
        with(binding) {
            // The numeric arguments select the action each handler runs. The start button gets
            // 1000 ms where the others get 200 ms.
            setClickListenerWithDelay(200L, tvTypeFree, SportTypeClick(this@SportFragment, binding, 0))
            setClickListenerWithDelay(200L, tvTypeTarget, SportTypeClick(this@SportFragment, binding, 1))
            setClickListenerWithDelay(200L, tvSportHistory, SportActionClick(this@SportFragment, 1))
            setClickListenerWithDelay(1000L, llStartSport, SportActionClick(this@SportFragment, 3))
            setClickListenerWithDelay(200L, tvSetDistance, SportActionClick(this@SportFragment, 5))
            setClickListenerWithDelay(200L, tvTargetDistance, BindingClickAction(binding, 11))
            // A tap on a tag makes it the chosen sport. It changes only the fields and views, not
            // the stored settings, so the next settings emission overrides it.
            tagAdapter.setOnItemClickListener { _, _, position ->
                updateSportTypeLabels(tagAdapter.getItem(position).name)
                // The tapped tag becomes the chosen sport.
                sportType = tagAdapter.getItem(position).id
                sportName = tagAdapter.getItem(position).name
                ivType.setImageResource(getSportIcon(sportType))
                tagAdapter.selectedPosition = position
                // Redraws every item, which clears the highlight on the tag that was selected
                // before.
                tagAdapter.notifyDataSetChanged()
            }
        }

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return FragmentSportBinding.inflate(inflater)
    }

    override fun loadAd() {
        // Places a banner ad in adContainer, hosted by the current activity.
        AdHelper.showBanner(requireActivity(), viewBinding.adContainer)
    }

    override fun needsEventBus(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        val binding=viewBinding
        val root=binding.root
        val statusBarHeight=ImmersionBar.getStatusBarHeight(requireContext())
        val padding=com.bumptech.glide.ContextHelpers.dpToPx(10)
        // Sets the top padding to an absolute value of status bar height plus 10 dp rather than
        // adding to the current padding, so repeated resumes do not make it grow.
        root.setPadding(
            root.paddingLeft,
            statusBarHeight+padding,
            root.paddingRight,
            root.paddingBottom
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        // The binding made in refreshSteps goes with the fragment.
        if (isServiceBound) {
            requireContext().unbindService(serviceConnection)
        }
    }

    // ==================== EventBus 处理 ====================
    /**
     * 设置目标距离事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetTargetNumEvent(event: TargetNumEvent) {
        AppLogger.logDebug("zl", "num1 = " + event.num)
        targetDistance = event.num
        viewBinding.tvTargetDistance.text = targetDistance
    }

    /**
     * 刷新步数显示
     */
    fun refreshSteps(stepsNumber: Int) {
        var steps = stepsNumber
        if (!isServiceBound) {
            val sensorManager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
            @SuppressLint("InlinedApi") val countSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            val detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
            if (countSensor != null || detectorSensor != null) {
                val intent = Intent(requireContext(), StepService::class.java)
                // On Android O and later the service is started as a foreground service, otherwise
                // with startService. If bindService returns false, both steps are tried again on
                // the next refresh.
                isServiceBound = requireContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    androidx.core.content.ContextCompat.startForegroundService(requireContext(), intent)
                } else {
                    requireContext().startService(intent)
                }
            }
        }
        val binding = viewBinding

        if (steps == 0) {
            steps = AppUtils.getTodayStepNumber()
        }
        val todayDistance = view?.findViewById<TextView>(R.id.tv_today_distance)
        val todayTime = view?.findViewById<TextView>(R.id.tv_today_time)
        val todayCal = view?.findViewById<TextView>(R.id.tv_today_cal)
        val distance = steps * 0.6
        val distanceKm = String.format("%.2f", distance / 1000)
        val distanceText = todayDistance?.let {
            SpanBuilder().apply {
                append(distanceKm)
                textColor = Color.parseColor("#3D3D3D")
                setSize(24)
                isBold = true
                append(" km")
            }
        }
        todayDistance?.text = distanceText?.create()
        // Same conversion as handleMessage: 3 * 20 is 60 m per minute, so both paths show the same
        // text for the same step count.
        val minute = distance / (3 * 20).toDouble()
        val hour = (minute / 60.toDouble()).toInt()
        val time = (minute % 60).toInt()
        val timeTodayStr = SpanBuilder()
        if (hour > 0) {
            timeTodayStr.apply {
                append(hour.toString())
                textColor = Color.parseColor("#3D3D3D")
                setSize(24)
                isBold = true
                append(" h")
            }
        }

        todayTime?.text = timeTodayStr.apply {
            append(time.toString())
            textColor = Color.parseColor("#3D3D3D")
            setSize(24)
            isBold = true
            append(" min")
        }.create()
        val cal = (minute * 200 / 60.toDouble()).toInt().toString()
        todayCal?.text = SpanBuilder().apply {
            append(cal)
            textColor = Color.parseColor("#3D3D3D")
            setSize(24)
            isBold = true
            append(" cal")
        }.create()
    }

    /**
     * 切换运动计划模式（自由走/目标走）
     */
    fun updateDistanceMode(distanceMode: Boolean) {
        val binding = viewBinding
        val llDistance=binding.llDistance
        val ivBg=binding.ivSportBg
        val tvTarget=binding.tvTypeTarget
        val tvFree=binding.tvTypeFree
        if (distanceMode) {
            // 自由走
            this.distanceMode = 1
            tvFree.setSelected(true)
            tvTarget.setSelected(false)
            ivBg.setImageResource(R.drawable.ic_free_bg)
            hide(llDistance)

        } else {
            // 目标走
            this.distanceMode = 2
            tvFree.setSelected(false)
            tvTarget.setSelected(true)
            ivBg.setImageResource(R.drawable.ic_target_bg)
            show(llDistance)
        }

    }


    /**
     * Takes the Chinese type name. Both run types switch the labels to run wording, both walk
     * types to walk wording, and cycling to ride wording. Any other name leaves the labels
     * unchanged.
     */
    fun updateSportTypeLabels(sportType: String) {
        when(sportType) {
            "户外跑", "室内跑" -> {
                viewBinding.tvTypeFree.text = "自由跑"
                viewBinding.tvTypeTarget.text = "目标跑"
            }
            "徒步", "健走" -> {
                viewBinding.tvTypeFree.text = "自由走"
                viewBinding.tvTypeTarget.text = "目标走"
            }
            "骑行" -> {
                viewBinding.tvTypeFree.text = "自由骑"
                viewBinding.tvTypeTarget.text = "目标骑"
            }
        }
    }

    companion object {

        const val DEFAULT_INT = 0

        /**
         * Needed because ACTIVITY_RECOGNITION is a runtime permission only from Android Q. Below
         * Q, or when it is already granted, onGranted runs at once.
         */
        fun checkPermissionThenRun(fragment: SportFragment) {
            val onGranted = PermissionGrantAction(fragment, 2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!com.bumptech.glide.ContextHelpers.hasPermission(fragment.requireContext(), Manifest.permission.ACTIVITY_RECOGNITION)) {
                    // The explanation dialog is shown before the system request and is passed to
                    // the result callback along with onGranted.
                    val dialog =
                        showPermissionTipsDialog(
                            fragment.requireContext(),
                            "健身运动信息权限说明",
                            "获取权限是用于获取步数信息"
                        )
                    PermissionX.init(fragment)
                        .permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                        .request(PermissionResultCallback(dialog,onGranted,fragment, 2))
                } else {
                    onGranted.invoke()
                }
            } else {
                onGranted.invoke()
            }
        }


        /**
         * Codes 1 to 5 each map to their own drawable. Any other code, including 0, gets ic_type1.
         */
        fun getSportIcon(sportType:Int):Int{
            var resId =R.drawable.ic_type1
            when(sportType) {
                1 -> resId = R.drawable.ic_type1
                2 -> resId = R.drawable.ic_type2
                3 -> resId = R.drawable.ic_type3
                4 -> resId = R.drawable.ic_type4
                5 -> resId = R.drawable.ic_type5
            }
            return resId
        }

    }
}
