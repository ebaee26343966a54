/*
 * Binds each itinerary entity into an item_itinerary_history row, showing its content and its
 * recordTime formatted with dateTimeFormat. The ad view and layout ids, and a view type of 1, are
 * handed to the base list adapter.
 */
package com.dalbenix.nhealthywalk.ui.itinerary

import androidx.fragment.app.FragmentActivity
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseViewHolder
import app.common.dateTimeFormat

class ItineraryHistoryAdapter(
    activity: FragmentActivity
) : BaseListAdAdapter<ItineraryDataEntity>(activity) {

    override fun getAdViewId(): Int {
        return R.id.viewAd
    }

    override fun getAdLayoutId(): Int {
        return R.layout.item_ad_view
    }

    override fun getViewType(): Int {
        return 1
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_itinerary_history
    }

    override fun onBeforeLoad() {
    }

    override fun onAfterLoad() {
    }

    override fun bindItem(holder: BaseViewHolder, item: Any?) {
        // Items must be ItineraryDataEntity; the cast throws on null or on any other type.
        val entity = item as ItineraryDataEntity
        holder.setText(R.id.tv_content, entity.content)
        holder.setText(
            R.id.tv_date,
            dateTimeFormat.format(entity.recordTime)
        )
    }

}
