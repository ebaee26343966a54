/*
 * Fills a list of plan rows while the base adapter handles ad rows, which it places using the ad
 * layout, view id and single column given by the overrides here. Each plan row shows its title and
 * a start-to-end time range.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import plan.ui.callbacks.AdListener
import com.bumptech.glide.AppHelpers
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroBean

/**
 * Rows are BrisaTroBean items. Ads are placed in viewAd, with one ad per row.
 */
class BrisaTroAdAdapter(activity: FragmentActivity, adListener: AdListener) :
    BaseListAdAdapter<BrisaTroBean>(activity) {

    var clickListener: ((BrisaTroBean) -> Unit)? = null
    override fun getAdViewId() = R.id.viewAd
    override fun getAdLayoutId() = R.layout.item_ad_view
    override fun getAdColumnCount() = 1
    override fun getItemLayoutId() = R.layout.item_sport_plan
    override fun onBeforeLoad() {

    }


    override fun onAfterLoad() {

    }

    override fun bindItem(holder: BaseViewHolder, item: Any?) {
        item as BrisaTroBean
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
        // A status of 1 adds a completion suffix in full-width brackets to the title. Any other
        // status shows the bare title.
        tvTitle?.text = if (item.status == 1) "${item.title}（已完成）" else item.title
        tvTime?.text = "预计时间：${AppHelpers.formatHourMinute(item.start_time)}-${AppHelpers.formatHourMinute(item.end_time)}"

    }
}
