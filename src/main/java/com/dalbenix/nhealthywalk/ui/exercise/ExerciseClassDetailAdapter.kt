package com.dalbenix.nhealthywalk.ui.exercise

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import detail.DetailItem

/** The rows of an exercise article: 0 text, 1 boxed text, 2 gap. */
class ExerciseClassDetailAdapter : BaseMultiItemQuickAdapter<DetailItem, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_exercise_class_detail_text)
        addItemType(1, R.layout.item_exercise_class_detail_box)
        addItemType(2, R.layout.item_exercise_class_detail_gap)
    }

    override fun convert(holder: BaseViewHolder, item: DetailItem) {
        val root = holder.itemView
        when (item.itemType) {
            2 -> {
                root.layoutParams = root.layoutParams.apply { height = item.gapHeight }
                root.setBackgroundColor(item.gapBackgroundColor)
            }
            else -> {
                if (item.titleStartMargin != 0 || item.titleEndMargin != 0) {
                    root.setPaddingRelative(item.titleStartMargin, root.paddingTop, item.titleEndMargin, root.paddingBottom)
                }
                val title = holder.getView<TextView>(R.id.tv_title)
                title.text = item.title
                if (item.titleSize > 0f) title.textSize = item.titleSize
                if (item.titleColor != 0) title.setTextColor(item.titleColor)
                if (item.itemType == 0) {
                    val color = if (item.gradientLabelBackgroundColor != 0) {
                        item.gradientLabelBackgroundColor
                    } else {
                        context.getColor(R.color.exercise_class_detail_indicator)
                    }
                    holder.getView<View>(R.id.v_indicator).apply {
                        visibility = if (item.titleLineVisibility) View.VISIBLE else View.GONE
                        setBackgroundColor(color)
                    }
                    holder.getView<View>(R.id.v_label).apply {
                        visibility = if (item.labelVisible) View.VISIBLE else View.GONE
                        setBackgroundColor(color)
                        alpha = 0.3f
                    }
                }
            }
        }
    }
}
