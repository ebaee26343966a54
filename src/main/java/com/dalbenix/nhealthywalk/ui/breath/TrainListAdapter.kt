/*
 * Shows TrainingRecordActivity's training records and sends taps back to it. A row tap builds the
 * detail dialog from the row's own data, with no fetch. Both the dialog's delete answer and the
 * delete icon go through askDelete, which leaves the record's id on the activity and opens its
 * confirm dialog.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.showTrainRecordDialog
import com.dalbenix.nhealthywalk.api.model.BreatheDetailData
import com.dalbenix.nhealthywalk.api.model.BreatheListDataItem
import com.dalbenix.nhealthywalk.databinding.ItemTrainRecordBinding
import util.TimeUtils

/**
 * The training records list. A tap shows the record's details (with a delete row); the delete
 * icon asks to delete that record.
 */
class TrainListAdapter(private val activity: TrainingRecordActivity) :
    RecyclerView.Adapter<TrainListAdapter.Holder>() {

    /**
     * Filled from outside. Nothing here notifies the adapter, so whoever changes the list must do
     * so.
     */
    val records = ArrayList<BreatheListDataItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemTrainRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = records[position]
        with(holder.binding) {
            tvName.text = record.name.orEmpty()
            tvDate.text = listOfNotNull(record.date, record.time).joinToString(" ")
            tvDuration.text = TimeUtils.formatTime(record.curTime)
            root.setOnClickListener { showDetail(record) }
            ivDelete.setOnClickListener { askDelete(record) }
        }
    }

    override fun getItemCount(): Int = records.size

    private fun askDelete(record: BreatheListDataItem) {
        // The id is set before the dialog opens, so it is in place whatever the dialog does next.
        activity.selectedIds = record.id.toString()
        TrainingRecordActivity.showDeleteConfirmDialog(activity, 1)
    }

    private fun showDetail(record: BreatheListDataItem) {
        // curTime goes in both as text and as totalTime.
        val detail = BreatheDetailData(
            curTime = record.curTime.toString(),
            for_num = record.forNum,
            timeFor = record.timeFor.orEmpty(),
            totalTime = record.curTime,
            date = record.date,
            time = record.time,
        )
        // Only an answer of true asks to delete; false or null does nothing, and a delete still
        // passes through the confirm dialog.
        showTrainRecordDialog(activity, detail, 2, record.name.orEmpty()) { confirmed ->
            if (confirmed == true) askDelete(record)
        }
    }

    class Holder(val binding: ItemTrainRecordBinding) : RecyclerView.ViewHolder(binding.root)
}
