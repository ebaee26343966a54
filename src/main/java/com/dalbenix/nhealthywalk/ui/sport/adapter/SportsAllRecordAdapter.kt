/*
 * Binds one summary row per sport record. Three text fields come straight from the item, and its
 * name selects a matching icon, a background image and a card fill color. Names outside the six
 * listed fall back to the same icon, background and color as the all-sports entry, so an unknown
 * type renders like the total row.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.graphics.Color
import com.allen.library.shape.ShapeFrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import record.AllRecordItem

class SportsAllRecordAdapter() :
    BaseQuickAdapter<AllRecordItem, BaseViewHolder>(R.layout.item_sports_all_record) {
    override fun convert(holder: BaseViewHolder, item: AllRecordItem) {
        // Time, distance and calories are shown as given, with no formatting or units added here.
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_all_time, item.allTime)
            .setText(R.id.tv_all_distance, item.allDistance)
            .setText(R.id.tv_all_cal, item.allCal)
            .setImageResource(R.id.iv_type, when (item.name) {
                "全部" -> R.drawable.ic_sports_all_0
                "户外跑" -> R.drawable.ic_sports_all_1
                "室内跑" -> R.drawable.ic_sports_all_2
                "健走" -> R.drawable.ic_sports_all_3
                "徒步" -> R.drawable.ic_sports_all_4
                "骑行" -> R.drawable.ic_sports_all_5
                else -> R.drawable.ic_sports_all_0
            })
            .setImageResource(R.id.iv_type2, when (item.name) {
                "全部" -> R.drawable.ic_sports_all_0_bg
                "户外跑" -> R.drawable.ic_sports_all_1_bg
                "室内跑" -> R.drawable.ic_sports_all_2_bg
                "健走" -> R.drawable.ic_sports_all_3_bg
                "徒步" -> R.drawable.ic_sports_all_4_bg
                "骑行" -> R.drawable.ic_sports_all_5_bg
                else -> R.drawable.ic_sports_all_0_bg
            })
        // getViewOrNull lets a layout without sl_root skip the coloring instead of throwing.
        holder.getViewOrNull<ShapeFrameLayout>(R.id.sl_root)?.let {
            // The color is set on the builder and into() then re-applies the shape; a view with no
            // shape builder is left untouched.
            it.shapeBuilder?.let { shapeBuilder ->
                shapeBuilder.setShapeSolidColor(when (item.name) {
                    "全部" -> Color.parseColor("#FFF3EC")
                    "户外跑" -> Color.parseColor("#E0FFE4")
                    "室内跑" -> Color.parseColor("#ECFBFF")
                    "健走" -> Color.parseColor("#E7EBFF")
                    "徒步" -> Color.parseColor("#F1E7FF")
                    "骑行" -> Color.parseColor("#FDFFEC")
                    else -> Color.parseColor("#FFF3EC")
                })
                shapeBuilder.into(it)
            }
        }
    }
}
