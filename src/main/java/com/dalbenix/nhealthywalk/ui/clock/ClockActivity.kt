package com.dalbenix.nhealthywalk.ui.clock

import ads.AdHelper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.clock.ClockTask
import app.clock.tasks.ClockTaskHandlers
import app.common.hide
import app.common.setClickListener
import app.dialog.MmkvStore
import app.dispatch2.ActionDispatcher
import app.result.Failure
import app.result.Success
import app.ui.misc.ViewModelLookup
import app.util2.AppUtils
import com.bumptech.glide.toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityClockBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Habit clock-in: six daily tasks (types 1-6). A task is clocked in on the server, then, after an
 * ad, the success dialog shows and the task's row turns to "已打卡"; its last clock-in time is kept
 * under "ClockTime<type>".
 */
class ClockActivity : BaseActivity<ActivityClockBinding>() {

    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    private val tasks = TASK_TITLES.mapIndexed { index, title -> ClockTask(index + 1, title, "ClockTime${index + 1}") }

    private val adapter = object : BaseQuickAdapter<ClockTask, BaseViewHolder>(R.layout.item_clock_task, tasks.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: ClockTask) {
            holder.setText(R.id.tv_task_title, item.title)
            val status = holder.getView<TextView>(R.id.tv_task_status)
            val hint = holder.getView<TextView>(R.id.tv_task_hint)
            item.actionView = status
            item.hintView = hint
            item.statusView = status
            if (isClockedToday(item)) {
                status.text = "已打卡"
                hide(hint)
                setClickListener(status, ClockTaskHandlers.clockedClick)
            } else {
                status.text = "去打卡"
                setClickListener(status) { clockIn(item) }
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityClockBinding.inflate(inflater)

    override fun initView() {
        setClickListener(binding.ivBack) { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    override fun loadAd() {
        AdHelper.loadBanner(this, binding.adContainer)
    }

    private fun isClockedToday(task: ClockTask): Boolean {
        val time = MmkvStore.get(0L, task.clockId.orEmpty())
        return time > 0 && SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time)) == AppUtils.today()
    }

    private fun clockIn(task: ClockTask) {
        lifecycleScope.launch {
            when (val result = viewModelLazy.value.clockTask(task.type)) {
                is Success<*> -> ActionDispatcher(6, this@ClockActivity, task).invoke(task.actionView)
                is Failure<*> -> toast(result.error.msg ?: "打卡失败，请重试")
            }
        }
    }

    companion object {
        val TASK_TITLES = listOf("早起", "喝水", "运动", "早餐", "午休", "早睡")
    }
}
