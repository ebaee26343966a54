/*
 * Binds each built-in plan type's name and icon into a row.
 */
package com.dalbenix.nhealthywalk.ui.plan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity

/** The built-in plan types. */
class PlanTypeAdapter : BaseQuickAdapter<PlanTypeEntity, BaseViewHolder>(R.layout.item_plan_type) {

    override fun convert(holder: BaseViewHolder, item: PlanTypeEntity) {
        // The icon comes from typeIcon, so types without a sport icon still bind.
        holder.setText(R.id.tv_type_name, item.text)
            .setImageResource(R.id.iv_type, typeIcon(item.type))
    }

    companion object {
        /**
         * Types 1–5 get their own sport icon; any other number, such as 6 or 7, falls back to the
         * custom icon.
         */
        fun typeIcon(type: Int): Int = when (type) {
            1 -> R.drawable.ic_sport_type1
            2 -> R.drawable.ic_sport_type2
            3 -> R.drawable.ic_sport_type3
            4 -> R.drawable.ic_sport_type4
            5 -> R.drawable.ic_sport_type5
            else -> R.drawable.ic_plan_type_custom
        }
    }
}
