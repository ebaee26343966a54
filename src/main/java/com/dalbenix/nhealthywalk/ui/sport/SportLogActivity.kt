/*
 * Loads the motion tags first, takes the first tag's id as the starting type, then loads records
 * through loadPage. Tag taps, pull-to-refresh and load-more only set sportType and page and call
 * loadPage. loadPage then uses the page number it captured to decide whether to replace or extend
 * the list.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.common.setVisible
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.api.model.MotionTagBean
import com.dalbenix.nhealthywalk.databinding.ActivitySportLogBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.MotionLogNewAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.MotionLogTagAdapter
import kotlinx.coroutines.launch

/**
 * All sport records: one tag per motion type from the server; the chosen type's records are
 * listed page by page (pull to refresh, load more at the end).
 */
class SportLogActivity : BaseActivity<ActivitySportLogBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[SportViewModel::class.java] }
    private val tagAdapter = MotionLogTagAdapter()
    private val logAdapter = MotionLogNewAdapter()
    private var sportType = 1
    private var page = 1

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivitySportLogBinding.inflate(inflater)

    override fun initView() {
        binding.tagList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.tagList.adapter = tagAdapter
        binding.logList.layoutManager = LinearLayoutManager(this)
        binding.logList.adapter = logAdapter
        // Switching type restarts from page 1, so the new type's records replace the old ones.
        tagAdapter.setOnItemClickListener { _, _, position ->
            sportType = tagAdapter.data[position].id
            page = 1
            loadPage()
        }
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadPage()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            page++
            loadPage()
        }
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }

    override fun initData() {
        lifecycleScope.launch {
            val tags = viewModel.fetchMotionTags()
            if (tags is Success<*>) {
                val list = (tags.data as MotionTagBean).list
                tagAdapter.setList(list)
                // An empty tag list or a failed fetch keeps sportType at 1, and the first page
                // loads either way.
                list.firstOrNull()?.let { sportType = it.id }
            }
            loadPage()
        }
    }

    private fun loadPage() {
        // Captured before launching, so a later change to page cannot turn this response from a
        // replace into an append, or the reverse.
        val requested = page
        lifecycleScope.launch {
            val result = viewModel.fetchLogs(sportType, requested)
            // Both finish calls run on every result, stopping whichever indicator started the
            // load, even on failure.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (result is Success<*>) {
                val items = (result.data as MotionLogBean).list
                // Page 1 replaces the list and later pages append; a failure leaves the list as it
                // was.
                if (requested == 1) logAdapter.setList(items) else logAdapter.addData(items)
            }
            // The empty view and the list swap visibility based on the adapter's data after each
            // load, not on the response alone.
            setVisible(binding.emptyView, logAdapter.data.isEmpty())
            binding.logList.visibility = if (logAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
