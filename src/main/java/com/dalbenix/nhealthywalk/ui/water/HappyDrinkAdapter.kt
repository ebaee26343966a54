/*
 * Binds each DrinkWaterEntity row: its time, an epoch value in milliseconds passed to Date, shown
 * as month-day hour:minute in the default locale, and its cup count.
 */
package com.dalbenix.nhealthywalk.ui.water

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.DrinkWaterEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The cup records: when, and how many cups. */
class HappyDrinkAdapter(layoutResId: Int, data: MutableList<DrinkWaterEntity>?) :
    BaseQuickAdapter<DrinkWaterEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: DrinkWaterEntity) {
        holder.setText(R.id.tv_drink_time, SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(item.time)))
        holder.setText(R.id.tv_drink_count, "${item.count}杯")
    }
}
