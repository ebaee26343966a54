/*
 * Builds the record list in one coroutine by asking the view model for the logs of each motion
 * type in turn and flattening them into rows. Each type gets a title row followed by one row per
 * log, and an ad row is added once. The rows collect in a local list and replace the adapter's
 * rows only after every type has been fetched, so the screen never shows a half-built list. The
 * empty view is toggled from that same final list.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.common.setVisible
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.databinding.ActivitySportsDataRecordBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordScrollListener
import kotlinx.coroutines.launch
import ui.sport.ads.AdBean
import ui.sport.ads.CommonItemBean
import ui.sport.ads.TitleItemBean

/**
 * The latest records of every motion type: a title per type with records, then its records
 * (distance, time, duration, steps), with one ad row.
 */
class SportsDataRecordActivity : BaseActivity<ActivitySportsDataRecordBinding>() {

    /**
     * Scoped to this activity, so repeated lookups return the same instance.
     */
    private val viewModel by lazy { ViewModelProvider(this)[SportViewModel::class.java] }
    private val adapter by lazy { SportsDataRecordAdapter(this) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivitySportsDataRecordBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The scroll listener is given both the adapter and the list it watches.
        binding.rvList.addOnScrollListener(SportsDataRecordScrollListener(adapter, binding.rvList))
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }

    override fun initData() {
        lifecycleScope.launch {
            val items = mutableListOf<Any>()
            // Fetches run one after another, each awaited before the next, so the titles keep the
            // order of SPORT_NAMES. The motion type asked for is the index plus one, so the third
            // name asks for type 3.
            SPORT_NAMES.forEachIndexed { i, name ->
                val result = viewModel.fetchLogs(i + 1, 1)
                // Any result other than Success counts as no logs, so a failed type simply leaves
                // out its title.
                val logs = if (result is Success<*>) (result.data as MotionLogBean).list else emptyList()
                if (logs.isNotEmpty()) {
                    items.add(TitleItemBean(name))
                    logs.forEach {
                        // Steps that are not a number count as 0, and the same value is also
                        // passed as the float argument.
                        val steps = it.steps.toIntOrNull() ?: 0
                        items.add(CommonItemBean(steps, it.consume_time.toInt(), steps.toFloat(), it.type, it.created_time, it.calorie))
                    }
                    // One ad row after the first type's records.
                    if (items.none { it is AdBean }) items.add(AdBean())
                }
            }
            // The old rows are replaced in one step, which is why a full data-set change is
            // signalled.
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.notifyDataSetChanged()
            // The empty view shows only when no type had any log, including when every fetch
            // failed.
            setVisible(binding.emptyView, items.isEmpty())
        }
    }

    companion object {
        /**
         * The position of each name fixes its motion type number, which is the index plus one.
         */
        val SPORT_NAMES = listOf("户外跑", "室内跑", "健走", "徒步", "骑行")
    }
}
