/*
 * Binds each sport type row. The item's name picks a fixed description and icon; an unmatched name
 * gets an empty description and the first icon. The row's layout position picks the card's fill
 * color, and position 1 also hosts an ad while every other position collapses its ad container.
 * Because color and ad follow position rather than the item, reordering items changes which sport
 * shows the ad.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem
import ads.AdHelper
import app.ui.actions.CompletionCallback

class SportTypeAdapter : BaseQuickAdapter<MotionTagBeanItem, BaseViewHolder>(R.layout.item_sport_type) {
    override fun convert(holder: BaseViewHolder, item: MotionTagBeanItem) {
        //设置数据
        holder.setText(R.id.tv_type, item.name)
            .setText(R.id.tv_desc, when (item.name) {
                "健走" -> "有氧运动提高肢体的平衡性能"
                "徒步" -> "锻炼到身体的每个部位"
                "骑行" -> "充分下感受旅行过程之美"
                "室内跑" -> "增加机体的新陈代谢"
                "户外跑" -> "去感受自然的活力与诗意"
                else -> ""
            })
            .setImageResource(R.id.iv_type, when (item.name) {
                "健走" -> R.drawable.ic_sport_type3
                "徒步" -> R.drawable.ic_sport_type4
                "骑行" -> R.drawable.ic_sport_type5
                "室内跑" -> R.drawable.ic_sport_type2
                "户外跑" -> R.drawable.ic_sport_type1
                else -> R.drawable.ic_sport_type1
            })

        holder.getView<ShapeConstraintLayout>(R.id.scl_content).let {
            // A layout without a shape builder is left uncolored; otherwise into() re-applies the
            // built shape to this view after the color change.
            it.shapeBuilder?.let { shapeBuilder ->
                shapeBuilder.setShapeSolidColor(Color.parseColor(when (holder.layoutPosition) {
                    // Positions 1 to 4 get their own colors; position 0 and any position from 5 on
                    // share the else color.
                    1 -> "#ECFBFF"
                    2 -> "#E7EBFF"
                    3 -> "#FFF3EC"
                    4 -> "#FDFFEC"
                    else -> "#E0FFE4"
                }))
                shapeBuilder.into(it)
            }
        }

        // 广告处理
        val adContainer = holder.getView<ViewGroup>(R.id.ad_container)
        // The adapter context is cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        if (holder.layoutPosition == 1) {
            AdHelper.showAd(
                context as Activity,
                adContainer,
                CompletionCallback(adContainer, 15)
            )
        } else {
            adContainer.visibility = View.GONE
        }
    }
}
