/*
 * Lists weight records page by page with BodyDataViewModel. loadPage fetches one page: page 1
 * replaces the list and later pages are appended. The refresh layout's listeners drive it, and
 * page is the state these calls share.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.common.setVisible
import app.result.Success
import app.ui.userjobs.weightRecordLoader
import breathe.TrainingRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.WeightBean
import com.dalbenix.nhealthywalk.api.model.WeightRecordBean
import com.dalbenix.nhealthywalk.databinding.ActivityWeightRecordBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataViewModel
import kotlinx.coroutines.launch

/**
 * The weight records from the server, newest first, page by page; the header shows the latest
 * height and weight (weightRecordLoader). A long press deletes a record.
 */
class WeightRecordActivity : BaseActivity<ActivityWeightRecordBinding>() {

    /**
     * ViewModelProvider(this) scopes the view model to this activity.
     */
    val viewModel by lazy { ViewModelProvider(this)[BodyDataViewModel::class.java] }

    /**
     * The 1-based number of the last page asked for.
     */
    var page = 1

    val recordAdapter = object : BaseQuickAdapter<WeightBean, BaseViewHolder>(R.layout.item_weight_record) {
        override fun convert(holder: BaseViewHolder, item: WeightBean) {
            // The time falls back from recordedTime to created_time and then to blank, and a
            // missing weight shows as "--kg".
            holder.setText(R.id.tv_time, item.recordedTime ?: item.created_time ?: "")
                .setText(R.id.tv_weight, "${item.weight ?: "--"}kg")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityWeightRecordBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = recordAdapter
        recordAdapter.setOnItemLongClickListener { _, _, position ->
            val item = recordAdapter.data[position]
            lifecycleScope.launch {
                // The row leaves the list only when the server delete succeeds.
                if (viewModel.deleteWeight(item.id) is Success<*>) {
                    recordAdapter.remove(item)
                    setVisible(binding.emptyView, recordAdapter.data.isEmpty())
                }
            }
            // Returning true consumes the long press, so no click follows it.
            true
        }
        binding.refreshLayout.setOnRefreshListener(TrainingRefreshListener(this, 1))
        binding.refreshLayout.setOnLoadMoreListener { loadPage(false) }
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }

    override fun initData() {
        // The header loader and the first page request run at the same time, not one after the
        // other.
        lifecycleScope.launch { weightRecordLoader(this@WeightRecordActivity) }
        loadPage(true)
    }

    /**
     * Call before loadPage(true), since loadPage never sets page back itself: after two load-mores
     * page is 3, resetPaging sets 1, and the refresh then requests page 1 and replaces the list.
     */
    fun resetPaging() {
        page = 1
    }

    /** Loads the first page again ([refresh]) or the next one. */
    fun loadPage(refresh: Boolean) {
        // The page is captured in requested, so a later change to page does not alter this
        // request.
        if (!refresh) page++
        val requested = page
        lifecycleScope.launch {
            val result = viewModel.fetchWeightRecords(requested)
            // Both are finished whichever one started the load, on failure as well.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (result is Success<*>) {
                val list = (result.data as WeightRecordBean).list.orEmpty()
                if (requested == 1) recordAdapter.setList(list) else recordAdapter.addData(list)
            }
            // Runs on failure too, so an empty list still shows the empty view.
            setVisible(binding.emptyView, recordAdapter.data.isEmpty())
        }
    }
}
