/*
 * Shows and edits the training settings of one breathing category. startActivity puts the
 * category, title and config into the intent under the keys initView reads back. initView copies
 * the config's id, plan time, repeat count and four sound ids into setConfig, picks the background
 * by category, wires the rows and starts two loading coroutines. A TrainSetEvent replaces the four
 * sound ids in setConfig and runs updateConfig with isSave false, and showSettings renders
 * setConfig into the rows.
 */
package com.dalbenix.nhealthywalk.ui.breath

import action.TrainSetClickListener
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheSetConfigData
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingSetBinding
import com.dalbenix.nhealthywalk.event.TrainSetEvent
import com.dalbenix.nhealthywalk.ui.BaseActivity
import breathe.TranTabEnum
import app.dialog2.ScreenUtils as DisplayUtil
import kotlinx.coroutines.launch
import breathe.SetClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.StringUtils

/**
 * 训练设置
 */
class TrainSetActivity : BaseActivity<ActivityTrainingSetBinding>() {

    companion object {
        /** The levels the level row offers, 1-based. */
        val LEVELS = listOf("初级", "中级", "进阶")

        /**
         * Opens the settings of category [type] titled [title]; [config] is the category's
         * current training config (nothing opens without one).
         */
        fun startActivity(context: Context, type: TranTabEnum, title: String, config: BreatheConfigData?) {
            // With a null config nothing opens and the caller gets no signal.
            if (config == null) return
            val intent = Intent(context, TrainSetActivity::class.java)
            // initView reads TranTabEnum and breathe_configData with casts that throw when absent;
            // TrainMusicActivity reads the same two keys.
            intent.putExtra("TranTabEnum", type)
            intent.putExtra("trainTitle", title)
            intent.putExtra("breathe_configData", config)
            context.startActivity(intent)
        }
    }

    var breatheConfigData: BreatheConfigData? = null
    /**
     * The config's own numeric type, kept apart from trainTab, the enum category from the intent.
     */
    var trainType:Int = 0
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }
    val setConfig = BreatheSetConfigData()
    val musicItems = ArrayList<String>()
    var trainTab: TranTabEnum = TranTabEnum.CLEARMIND

    /**
     * Runs on the main thread; only the four sound ids are copied, so names, plan time, repeat
     * count and level in setConfig keep their values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrainSetEvent(event: TrainSetEvent) {
        setConfig.breatheMusicId = event.breatheSetConfigData.breatheMusicId
        setConfig.breatheMusicTwoId = event.breatheSetConfigData.breatheMusicTwoId
        setConfig.breatheMusicThreeId = event.breatheSetConfigData.breatheMusicThreeId
        setConfig.breatheMusicFourId = event.breatheSetConfigData.breatheMusicFourId
        updateConfig( false)
    }

    override fun initBackHandler() {

    }

    override fun initView() {
        binding.llRoot.setPadding(
            binding.llRoot.paddingLeft,
            DisplayUtil.getStatusBarHeight(this) + com.bumptech.glide.ContextHelpers.dpToPx(10),
            binding.llRoot.paddingRight,
            binding.llRoot.paddingBottom
        )

        val trainTab = intent.getSerializableExtra("TranTabEnum") as TranTabEnum
        //配置数据
        val trainTitle = intent.getStringExtra("trainTitle")
        val configData = intent.getSerializableExtra("breathe_configData") as BreatheConfigData
        this.breatheConfigData = configData
        this.trainTab = trainTab

        // Values are held as text in setConfig; showSettings appends units to planTime and forNum.
        setConfig.breatheConfigId = configData.id.toString()
        setConfig.planTime = configData.plan_time.toString()
        setConfig.forNum = configData.for_num.toString()

        setConfig.breatheMusicId = configData.aId.toString()
        setConfig.breatheMusicTwoId = configData.bId.toString()
        setConfig.breatheMusicThreeId = configData.cId.toString()
        setConfig.breatheMusicFourId = configData.dId.toString()
        trainType = configData.type
        // The image follows the enum's declaration order, so reordering TranTabEnum changes which
        // image a category gets; an ordinal above 7 throws.
        val image = when (trainTab.ordinal) {
            0 -> R.drawable.bg_quitsmoking
            1 -> R.drawable.bg_reduceappetite
            2 -> R.drawable.bg_decompression
            3 -> R.drawable.bg_harmonious
            4 -> R.drawable.bg_enegry
            5 -> R.drawable.bg_calm
            6 -> R.drawable.bg_relax
            7 -> R.drawable.bg_clear_mind
            else -> throw NoWhenBranchMatchedException()
        }
        binding.ivBg.setImageResource(image)

        // This coroutine and the one launched at the end of initView run independently in
        // lifecycleScope, with no order between them set here.
        lifecycleScope.launch {
            //设置内容
            loadSetCoroutine(this@TrainSetActivity)
        }

        binding.apply {
            ivBack.setOnClickListener(SetClickListener(activity = this@TrainSetActivity, viewType = 0))
            clPlantTime.setOnClickListener(SetClickListener(activity = this@TrainSetActivity, viewType = 1))
            clRepeatCount.setOnClickListener(SetClickListener(activity = this@TrainSetActivity, viewType = 2))
            // Unlike the other rows, the music row gets a TrainSetClickListener built with 7 and
            // the current config.
            clTrainMusic.setOnClickListener(TrainSetClickListener(7, activity = this@TrainSetActivity, breatheConfig = breatheConfigData))
            clLevel.setOnClickListener(SetClickListener(activity = this@TrainSetActivity, viewType = 3))
        }


        val title = StringUtils.concat(trainTitle,"设置")
        binding.tvTitle.text = title

        lifecycleScope.launch {
            //更新设置内容
            loadTrainCoroutine(this@TrainSetActivity)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainingSetBinding =
        ActivityTrainingSetBinding.inflate(inflater)

    /** Shows the settings' values in their rows. */
    fun showSettings() {
        // With planTime "30" and forNum "5" the rows read 30秒 and 5次.
        binding.tvPlantTime.text = "${setConfig.planTime}秒"
        binding.tvRepeatCount.text = "${setConfig.forNum}次"
        // "2" gives 中级, a non-number counts as 1 and gives 初级, and a number outside 1 to 3 gives
        // an empty string.
        binding.tvLevel.text = LEVELS.getOrNull((setConfig.level.toIntOrNull() ?: 1) - 1).orEmpty()
        // Only the first sound's name is shown here.
        binding.tvTrainMusic.text = setConfig.breatheMusicIdName
    }

    /**
     * The flag reaches saveConfigCoroutine unchanged; onTrainSetEvent passes false.
     */
    fun updateConfig( isSave: Boolean) {
        lifecycleScope.launch {
            saveConfigCoroutine(this@TrainSetActivity,isSave)
        }
    }


}
