/*
 * Shows sport tags as a selectable list. The selected tag shows an indicator view and large black
 * 18sp text, while the others hide the indicator and use grey 14sp text. The selection is either
 * set directly through selectedPosition or worked out from sportType whenever a new list arrives
 * through setList. setSportType therefore has to be called before setList for the chosen type to
 * be preselected.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.bumptech.glide.AppHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem

class MotionTagAdapter : BaseQuickAdapter<MotionTagBeanItem, BaseViewHolder>(R.layout.item_motion_tag) {

    init {
        AppHelpers.mutableListOfAll(
            arrayOf(
                R.drawable.ic_type1,
                R.drawable.ic_type2,
                R.drawable.ic_type3,
                R.drawable.ic_type4,
                R.drawable.ic_type5
            )
        )
    }

    /**
     * Index of the highlighted tag in the current list. Rows pick up a change only when they are
     * bound again.
     */
    var selectedPosition = 0

    /** The sport type's name; the next list selects the tag of that name (else the first). */
    private var sportType = ""

    fun setSportType(type: String) {
        sportType = type
    }

    override fun setList(list: Collection<MotionTagBeanItem>?) {
        // Computed before super.setList, so the binding that follows already sees it. For example,
        // if sportType matches the third tag this becomes 2. With no match, indexOfFirst gives -1,
        // which takeIf turns into null and so into 0, and a null list also ends in 0.
        selectedPosition = list?.indexOfFirst { it.name == sportType }?.takeIf { it >= 0 } ?: 0
        super.setList(list)
    }
    override fun convert(holder: BaseViewHolder, item: MotionTagBeanItem) {
        val tvLogType = holder.itemView.findViewById<TextView>(R.id.tv_motion_tag)
        // Both branches build the same single-span text. They differ only in indicator visibility,
        // colour and text size.
        if (selectedPosition == holder.layoutPosition) {
            holder.setVisible(R.id.view, true)
            val spannableStringBuilder = SpannableStringBuilder().apply {
                val content = item.name
                val builder = SpannableStringBuilder(content)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#000000"))
                val sizeSpan = AbsoluteSizeSpan(18, true)
                val spans = arrayOf(colorSpan, sizeSpan)
                for (what in spans) {
                    builder.setSpan(
                        what,
                        0,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                append(builder)
            }
            tvLogType.text = SpannedString(spannableStringBuilder)
        } else {
            holder.setVisible(R.id.view, false)
            val spannableStringBuilder = SpannableStringBuilder().apply {
                val content = item.name
                val builder = SpannableStringBuilder(content)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
                val sizeSpan = AbsoluteSizeSpan(14, true)
                val spans = arrayOf(colorSpan, sizeSpan)
                for (what in spans) {
                    builder.setSpan(
                        what,
                        0,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                append(builder)
            }
            tvLogType.text = SpannedString(spannableStringBuilder)
        }
    }
}
