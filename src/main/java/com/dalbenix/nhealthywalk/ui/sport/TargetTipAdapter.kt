/*
 * Binds HealthTipBean items into collapsible rows. The title always shows, while the divider line
 * and body text show only when the item's isSelected is true, and the arrow icon switches to
 * match. TargetFragment flips isSelected and calls notifyItemChanged, which runs convert again.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.HealthTipBean
import ext.gone
import ext.visible

class TargetTipAdapter(
     layoutResId: Int,
     data: MutableList<HealthTipBean>
) :
    BaseQuickAdapter<HealthTipBean, BaseViewHolder>(
        layoutResId,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: HealthTipBean) {
        holder.setText(R.id.tv_title, item.title)
        // getViewOrNull lets a layout without these views bind without error; each missing view is
        // simply skipped.
        val iv = holder.getViewOrNull<ImageView>(R.id.view_func)
        val lineView = holder.getViewOrNull<View>(R.id.view_line)
        val tvContent = holder.getViewOrNull<TextView>(R.id.tv_content)
        tvContent?.text = item.content
        if (item.isSelected) {
            lineView?.visible()
            tvContent?.visible()
            iv?.setImageResource(R.drawable.ic_item_health_expanded)
        } else {
            lineView?.gone()
            tvContent?.gone()
            iv?.setImageResource(R.drawable.ic_item_health_normal)
        }
    }


}
