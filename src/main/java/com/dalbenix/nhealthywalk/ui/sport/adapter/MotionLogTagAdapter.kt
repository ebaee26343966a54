/*
 * Lists sport tag names, colouring the tag at selectedPosition green and every other tag grey.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem

class MotionLogTagAdapter : BaseQuickAdapter<MotionTagBeanItem, BaseViewHolder>(R.layout.item_motion_log_tag) {


    /**
     * Compared with each row's layout position during binding. A new value shows only after the
     * affected rows are bound again.
     */
    var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: MotionTagBeanItem) {
        holder.setText(R.id.tv_motion_tag, item.name)
        if (selectedPosition == holder.layoutPosition) {
            holder.setTextColor(R.id.tv_motion_tag, Color.parseColor("#14B381"))
        } else {
            holder.setTextColor(R.id.tv_motion_tag, Color.parseColor("#999999"))
        }
    }
}
