package com.dalbenix.nhealthywalk.ui.clock

import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.clock.tasks.CsyzmWaterCheckListener
import app.clock.tasks.syncCsyzmWater
import app.common.setClickListener
import app.result.Failure
import app.result.Success
import app.ui.misc.ViewModelLookup
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.databinding.ActivityCsyzmWaterClockBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch

/** Today's drink-water clock-in with the five daily drink reminders. */
class CsyzmWaterClockActivity : BaseActivity<ActivityCsyzmWaterClockBinding>() {

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityCsyzmWaterClockBinding.inflate(inflater)

    override fun initView() {
        setClickListener(binding.ivBack) { finish() }
        bindWaterSwitches(binding.switches.let {
            listOf(it.sbRemind1, it.sbRemind2, it.sbRemind3, it.sbRemind4, it.sbRemind5)
        }) { index -> CsyzmWaterCheckListener(this, index) }
        setClickListener(binding.btnDrink) {
            lifecycleScope.launch {
                when (val result = viewModelLazy.value.getDrinkWaterStatus()) {
                    is Success<*> -> {
                        val data = result.data as DrinkWater
                        updateDrink(this@CsyzmWaterClockActivity, data.userNum, data.status, data.time)
                        toast("打卡成功")
                    }
                    is Failure<*> -> toast(result.error.msg ?: "打卡失败，请重试")
                }
            }
        }
    }

    override fun initData() {
        lifecycleScope.launch { syncCsyzmWater(this@CsyzmWaterClockActivity) }
    }

    fun setRemind(view: CompoundButton, checked: Boolean, hour: Int, title: String, key: String) {
        RemindScheduler.set(view.context, checked, hour, title, key)
    }

    companion object {
        /** Shows the drink-water clock-in: [userNum] users clocked in, own [status] (1 done) at [time]. */
        fun updateDrink(activity: CsyzmWaterClockActivity, userNum: Int, status: Int, time: String) {
            val binding = activity._binding ?: return
            binding.tvDrinkUsers.text = "今日已有${userNum}人打卡"
            binding.tvDrinkTime.text = if (status == 1 && time.isNotEmpty()) "打卡时间：$time" else "今日未打卡"
            binding.btnDrink.text = if (status == 1) "已打卡" else "喝水打卡"
            binding.btnDrink.isEnabled = status != 1
        }
    }
}
