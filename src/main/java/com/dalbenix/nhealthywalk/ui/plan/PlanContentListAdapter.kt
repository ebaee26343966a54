/*
 * Binds each running plan's title, distance and daily time into a list row.
 */
package com.dalbenix.nhealthywalk.ui.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity

/** The running plans of PlanListRunActivity. */
class PlanContentListAdapter :
    BaseQuickAdapter<PlanContentCopyEntity, BaseViewHolder>(R.layout.item_plan_content_list) {

    override fun convert(holder: BaseViewHolder, item: PlanContentCopyEntity) {
        // A distance of "5.0" shows as "5.0公里", and hour 7, minute 5 as "每天 07:05".
        holder.setText(R.id.tv_plan_title, item.title)
            .setText(R.id.tv_plan_distance, "${item.distance}公里")
            .setText(R.id.tv_plan_time, String.format("每天 %02d:%02d", item.hour, item.minute))
    }
}
