/*
 * Binds step log entries into rows. Each row shows a sentence prefix chosen by sport name, the
 * entry's date rewritten with year, month and day units, and the step count.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionLogBeanItem

class MotionStepLogAdapter :
    BaseQuickAdapter<MotionLogBeanItem, BaseViewHolder>(R.layout.item_motion_step_log) {

    override fun convert(holder: BaseViewHolder, item: MotionLogBeanItem) {
        val tvLogType = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
        // Only the two listed sport names get a prefix. Every other name leaves the text empty.
        tvLogType.text = when (item.name) {
            "徒步" -> "您走路一共运动了"
            "户外跑" -> "您跑步一共运动了"
            else -> ""
        }
        // A length above 9 is required because substring(8, 10) reads up to index 9. The slices
        // take characters 0–3, 5–6 and 8–9, which matches a yyyy-MM-dd layout.
        if (item.date.length > 9) {
            holder.setText(
                R.id.tv_log_month,
                item.date.substring(0, 4) + "年" + item.date.substring(5, 7) + "月" + item.date.substring(
                    8,
                    10
                ) + "日"
            )
        } else
            holder.setText(
                R.id.tv_log_month,
                ""
            )

        holder.setText(
            R.id.tv_log_step,
            "${item.steps.toInt()}步"
        )

    }
}
