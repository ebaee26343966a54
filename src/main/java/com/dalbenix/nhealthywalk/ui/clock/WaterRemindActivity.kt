package com.dalbenix.nhealthywalk.ui.clock

import android.view.LayoutInflater
import android.widget.CompoundButton
import androidx.viewbinding.ViewBinding
import app.clock.tasks.WaterRemindCheckListener
import app.common.setClickListener
import com.dalbenix.nhealthywalk.databinding.ActivityWaterRemindBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/** The five daily drink reminders (7, 10, 12, 15 and 18 o'clock), each switched on or off. */
class WaterRemindActivity : BaseActivity<ActivityWaterRemindBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityWaterRemindBinding.inflate(inflater)

    override fun initView() {
        setClickListener(binding.ivBack) { finish() }
        bindWaterSwitches(binding.switches.let {
            listOf(it.sbRemind1, it.sbRemind2, it.sbRemind3, it.sbRemind4, it.sbRemind5)
        }) { index -> WaterRemindCheckListener(this, index) }
    }

    fun setRemind(view: CompoundButton, checked: Boolean, hour: Int, title: String, key: String) {
        RemindScheduler.set(view.context, checked, hour, title, key)
    }
}

/** Shows each switch's stored state ("WaterRemind1".."5"), then wires its listener. */
fun bindWaterSwitches(switches: List<CompoundButton>, listener: (Int) -> CompoundButton.OnCheckedChangeListener) {
    switches.forEachIndexed { index, switch ->
        switch.isChecked = RemindScheduler.isOn("WaterRemind${index + 1}")
        switch.setOnCheckedChangeListener(listener(index))
    }
}
