/*
 * Binds one row layout for both real plans and the add cell, choosing which part is visible by
 * item type.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanContentEntity

/**
 * The plans: an open plan (item type 0), a finished one (1) and the "add a plan" cell (2).
 */
class PlanContentAdapter : BaseQuickAdapter<PlanContentEntity, BaseViewHolder>(R.layout.item_plan_content) {

    override fun convert(holder: BaseViewHolder, item: PlanContentEntity) {
        val isAdd = item.itemType == 2
        holder.setGone(R.id.ll_plan, isAdd)
            .setGone(R.id.tv_add_plan, !isAdd)
        // The add cell has no plan fields, so binding stops once its views are toggled.
        if (isAdd) return
        // Hour 7, minute 5 and duration 30 render as "每天 07:05 · 30分钟"; finished rows get grey
        // state text, open ones green.
        holder.setText(R.id.tv_plan_title, item.title)
            .setText(
                R.id.tv_plan_time,
                String.format("每天 %02d:%02d · %d分钟", item.hour, item.minute, item.duration)
            )
            .setText(R.id.tv_plan_state, if (item.itemType == 1) "已完成" else "进行中")
            .setTextColor(
                R.id.tv_plan_state,
                Color.parseColor(if (item.itemType == 1) "#999999" else "#14B381")
            )
    }
}
