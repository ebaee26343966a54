/*
 * Lists breathing sessions under a summary row and lets each row expand or be deleted. refreshData
 * fetches one page on the IO dispatcher and rebuilds the adapter's rows. The companion's
 * expandDetail fills a row's detail lines in place, and deleteRecord opens the confirm dialog.
 * Arrow and delete clicks go to SharedCallback, and pull-down refresh goes to
 * TrainingRefreshListener. The adapter is a field so those helpers can reach its rows.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.setClickListener
import breathe.BundleAllFlagSetter
import breathe.ClickHandler
import breathe.TrainingRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityBreatheTrainDetailBinding
import com.dalbenix.nhealthywalk.dialog.BreatheTrainDetailDeleteConfirmDialog
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.google.android.exoplayer2.analytics.SharedCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.TrainDetailRow
import result.Failure
import result.Success
import util.TimeUtils
import utils.DurationFormat

/**
 * The training details: a first row for all details, then one row per session. A row's arrow
 * expands or collapses its details; its delete asks first (the first row clears all).
 */
class BreatheTrainDetailActivity : BaseActivity<ActivityBreatheTrainDetailBinding>() {

    /**
     * Scoped to this activity; read through value.
     */
    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    val adapter = DetailAdapter()

    override fun inflateBinding(inflater: LayoutInflater): ActivityBreatheTrainDetailBinding =
        ActivityBreatheTrainDetailBinding.inflate(inflater)

    override fun initView() {
        setClickListener(binding.ivBack) { finish() }
        // Only these two child views report item child clicks.
        adapter.addChildClickViewIds(R.id.iv_arrow, R.id.btn_delete)
        adapter.setOnItemChildClickListener(SharedCallback(0, adapter, this))
        binding.rvDetail.adapter = adapter
        // Load-more is off because refreshData only ever asks for page 1.
        binding.smartRefresh.setEnableLoadMore(false)
        binding.smartRefresh.setOnRefreshListener(TrainingRefreshListener(this, 0))
    }

    override fun initData() {
        // The first load is not a pull, so there is no refresh spinner to finish.
        refreshData(false)
    }

    /** Reloads the sessions; [fromPull] when the list was pulled down. */
    fun refreshData(fromPull: Boolean) {
        lifecycleScope.launch {
            val vm = viewModel.value
            when (val result = withContext(Dispatchers.IO) { vm.fetchTrainRecords(1, PAGE_SIZE) }) {
                is Success -> {
                    val rows = ArrayList<TrainDetailRow>()
                    // The summary row, type 1, goes first; the header's session count relies on
                    // there being exactly one.
                    rows.add(TrainDetailRow(type = 1))
                    result.data.list.forEach { rows.add(TrainDetailRow(type = 0, record = it)) }
                    // setList swaps in new row objects, so a row that expandDetail is still
                    // filling is no longer in the list.
                    adapter.setList(rows)
                }
                is Failure -> com.bumptech.glide.UiHelpers.showTip(this@BreatheTrainDetailActivity, result.error.message, 3, 1500L, null)
            }
            // Runs after either outcome, so a pull's spinner stops even when the load fails; on
            // failure the tip shows the error and the rows already shown stay.
            if (fromPull) binding.smartRefresh.finishRefresh()
        }
    }

    /** Session rows show their category, time and length; the first row stands for all. */
    class DetailAdapter : BaseQuickAdapter<TrainDetailRow, BaseViewHolder>(R.layout.item_breathe_train_detail) {
        override fun convert(holder: BaseViewHolder, item: TrainDetailRow) {
            val record = item.record
            // A row without a record is drawn as the summary too.
            if (item.type == 1 || record == null) {
                holder.setText(R.id.tv_name, "全部训练详情")
                // The count leaves out the summary row: four rows show 共3次训练.
                holder.setText(R.id.tv_date, "共${data.size - 1}次训练")
                holder.setText(R.id.tv_duration, "")
            } else {
                holder.setText(R.id.tv_name, record.name.orEmpty())
                holder.setText(R.id.tv_date, listOfNotNull(record.date, record.time).joinToString(" "))
                holder.setText(R.id.tv_duration, TimeUtils.formatTime(record.curTime))
            }
            holder.setText(R.id.tv_detail, item.detail.joinToString("\n"))
            // The detail text and the arrow's half turn both follow expanded, so the rebind after
            // notifyItemChanged shows the new state.
            holder.getView<View>(R.id.tv_detail).visibility = if (item.expanded) View.VISIBLE else View.GONE
            holder.getView<View>(R.id.iv_arrow).rotation = if (item.expanded) 180f else 0f
        }
    }

    companion object {
        /**
         * refreshData asks for a single page of this size, so at most 100 sessions are listed.
         */
        private const val PAGE_SIZE = 100

        /**
         * Expands [item]: its detail lines are read (the phase totals for the first row, the
         * session's own lines otherwise) and shown.
         */
        suspend fun expandDetail(activity: BreatheTrainDetailActivity, item: TrainDetailRow) {
            val vm = activity.viewModel.value
            val record = item.record
            val lines: List<String>? = if (item.type == 1 || record == null) {
                // The summary's lines add each phase over every item of the totals list. Items
                // with inhale 30 and 45 give 75 for 吸气 before formatting.
                when (val result = withContext(Dispatchers.IO) { vm.fetchBreatheNum() }) {
                    is Success -> {
                        val list = result.data.list
                        listOf(
                            "累计 ${DurationFormat.format(result.data.totalTime)}",
                            "吸气 ${DurationFormat.format(list.sumOf { it.inhale })}",
                            "闭气 ${DurationFormat.format(list.sumOf { it.breath_holding })}",
                            "呼气 ${DurationFormat.format(list.sumOf { it.exhale })}",
                            "屏气 ${DurationFormat.format(list.sumOf { it.hold_breath })}",
                        )
                    }
                    is Failure -> null
                }
            } else {
                when (val result = withContext(Dispatchers.IO) { vm.fetchTrainDetail(record.id) }) {
                    is Success -> result.data
                    is Failure -> null
                }
            }
            // A failed fetch leaves the row as it was and shows no tip.
            if (lines == null) return
            item.detail = lines
            item.expanded = true
            // The row is looked up again after the suspend, because a refresh in the meantime may
            // have replaced the list; then the index is -1 and nothing is redrawn.
            val index = activity.adapter.data.indexOf(item)
            if (index >= 0) activity.adapter.notifyItemChanged(index)
        }

        /** Asks before deleting [item]'s session, or every session when [all]. */
        fun deleteRecord(activity: BreatheTrainDetailActivity, all: Boolean, item: TrainDetailRow) {
            // BundleAllFlagSetter puts the all flag into the dialog's arguments, and ClickHandler
            // gets the activity, the flag and the row.
            val dialog = BreatheTrainDetailDeleteConfirmDialog()
            dialog.arguments = Bundle().also(BundleAllFlagSetter(all))
            dialog.callback = ClickHandler(activity, all, item)
            dialog.show(activity.supportFragmentManager, "delete")
        }
    }
}
