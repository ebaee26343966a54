/*
 * Shows each sport type as a card with its name, a short description and an image chosen by name.
 * The title and card background are tinted by row position. An unknown name gets an empty
 * description and the first sport image.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.graphics.Color
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem

class SportCatalogAdapter() :
    BaseQuickAdapter<MotionTagBeanItem, BaseViewHolder>(R.layout.item_sport_type) {

    override fun convert(holder: BaseViewHolder, item: MotionTagBeanItem) {
        holder.setText(R.id.tv_type, item.name)
            .setText(
                R.id.tv_desc, when (item.name) {
                    "健走" -> "有氧运动提高肢体的平衡性能"
                    "骑行" -> "充分下感受旅行过程之美"
                    "户外跑" -> "去感受自然的活力与诗意"
                    "室内跑" -> "增加机体的新陈代谢"
                    "徒步" -> "锻炼到身体的每个部位"
                    else -> ""
                }
            )
            .setImageResource(
                R.id.iv_type, when (item.name) {
                    "健走" -> R.drawable.ic_sport_type3
                    "骑行" -> R.drawable.ic_sport_type5
                    "户外跑" -> R.drawable.ic_sport_type1
                    "室内跑" -> R.drawable.ic_sport_type2
                    "徒步" -> R.drawable.ic_sport_type4
                    else -> R.drawable.ic_sport_type1
                }
            )
        // The colour follows layoutPosition, not the sport. Positions 1, 2 and 3 get their own
        // colours, while position 0 and every position from 4 on share the default.
        holder.setTextColor(
            R.id.tv_type, when (holder.layoutPosition) {
                1 -> Color.parseColor("#6A9B0A") //深色
                2 -> Color.parseColor("#E47419")
                3 -> Color.parseColor("#881BD1")
                else -> Color.parseColor("#4461F0")
            }
        )

        val sclContent = holder.getView<ShapeConstraintLayout>(R.id.scl_content)
        // The solid colour is set on the layout's shape builder and then handed back to the layout
        // through into. When the layout has no builder, its background is left unchanged.
        val shapeDrawableBuilder = sclContent.shapeBuilder
        if (shapeDrawableBuilder != null) {
            shapeDrawableBuilder.setShapeSolidColor(
                Color.parseColor(
                    when (holder.layoutPosition) {
                        // The fill colours use the same position cases as the title colours above:
                        // 1, 2 and 3 get their own fill, and all other positions share the
                        // default.
                        1 -> "#E2F0CB" //浅色
                        2 -> "#FFE4CD"
                        3 -> "#F0D9FF"
                        else -> "#DCE6FF"
                    }
                ))
            shapeDrawableBuilder.into(sclContent)
        }

    }
}
