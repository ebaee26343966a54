/*
 * Binds the user-added plan types and the trailing add cell into one grid layout.
 */
package com.dalbenix.nhealthywalk.ui.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity

/** The plan types the user added (6), then the "add a type" cell (7). */
class PlanCustomTypeAdapter : BaseQuickAdapter<PlanTypeEntity, BaseViewHolder>(R.layout.item_plan_type_005) {

    override fun convert(holder: BaseViewHolder, item: PlanTypeEntity) {
        // Type 7 gets a "+ " prefix and no hint, so "添加类型" shows as "+ 添加类型".
        val isAdd = item.type == 7
        holder.setText(R.id.tv_type_name, if (isAdd) "+ ${item.text}" else item.text)
            .setGone(R.id.tv_type_hint, isAdd)
    }
}
