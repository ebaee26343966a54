/*
 * Shows one motion type's records in two lists fed by the same data: logAdapter receives each
 * loaded page, and an observer copies its contents into stepAdapter. Loading is done by
 * loadSportDoubleLog, which is handed the whole activity. As a function in another package it can
 * reach only public members, which is why page, sportType, logAdapter and refreshLayout are
 * public. Refresh resets page to 1 and load more advances it before the load runs.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.sport.actions.DoubleLogTabToggle
import app.sport.actions.SportDoubleLogBackHandler
import app.sport.actions.loadSportDoubleLog
import com.dalbenix.nhealthywalk.databinding.ActivitySportDoubleLogBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.MotionLogAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.MotionStepLogAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

/**
 * The records of one motion type ("type" extra, 1..5; "title" names it), page by page: the left
 * tab lists them by distance and time, the right tab by steps. Pull to refresh, load more at the
 * end.
 */
class SportDoubleLogActivity : BaseActivity<ActivitySportDoubleLogBinding>() {

    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[SportViewModel::class.java] }

    var sportType = 1

    var page = 1

    val logAdapter = MotionLogAdapter()

    private val stepAdapter = MotionStepLogAdapter()

    var refreshLayout: SmartRefreshLayout? = null

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivitySportDoubleLogBinding.inflate(inflater)

    override fun initView() {
        // Without the extra the type defaults to 1.
        sportType = intent.getIntExtra("type", 1)
        intent.getStringExtra("title")?.let { binding.tvTitle.text = it }
        binding.logList.layoutManager = LinearLayoutManager(this)
        binding.logList.adapter = logAdapter
        binding.stepList.layoutManager = LinearLayoutManager(this)
        binding.stepList.adapter = stepAdapter
        // The step tab shows the same records as the log tab.
        logAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // The toList copy gives stepAdapter its own list, so later changes to logAdapter's
            // data do not alter it. Inserts from an appended page go through the same full copy.
            override fun onChanged() = stepAdapter.setList(logAdapter.data.toList())
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()
        })
        refreshLayout = binding.refreshLayout.apply {
            setOnRefreshListener {
                // A refresh always restarts from the first page.
                page = 1
                lifecycleScope.launch { loadSportDoubleLog(this@SportDoubleLogActivity) }
            }
            setOnLoadMoreListener {
                // The page is advanced before the load starts, so the launched load sees the next
                // page number.
                page++
                lifecycleScope.launch { loadSportDoubleLog(this@SportDoubleLogActivity) }
            }
        }
        // Runs the left tab's toggle once, so the page opens in the same state a tap on the left
        // tab gives.
        DoubleLogTabToggle(binding, 0).invoke(binding.leftTab)
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.leftTab, DoubleLogTabToggle(binding, 0))
        setClickListenerWithDelay(200L, binding.rightTab, DoubleLogTabToggle(binding, 1))
        setClickListenerWithDelay(200L, binding.ivBack, SportDoubleLogBackHandler(this, 0))
    }

    override fun initData() {
        lifecycleScope.launch { loadSportDoubleLog(this@SportDoubleLogActivity) }
    }
}
