/*
 * Binds sport log entries into rows showing the creation date and time, a type icon, a distance
 * worked out from steps, an optional grey target, the duration with calories, and a month label.
 * Distance and duration are computed from the item's step count and its consume_time in seconds.
 * The month label is shown by comparing each row with the item before it in the adapter's data.
 * Entries of one month therefore share a single label only when they sit next to each other in the
 * list.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionLogBeanItem
import app.common.formatYearMonth
import app.common.monthDayTimeFormat
import app.common.parseDate
import app.common.parseDateTime

class MotionLogAdapter : BaseQuickAdapter<MotionLogBeanItem, BaseViewHolder>(R.layout.item_motion_log) {

    override fun convert(holder: BaseViewHolder, item: MotionLogBeanItem) {
        val tvLogType = holder.itemView.findViewById<TextView>(R.id.tv_log_type)
        holder.setText(
            R.id.tv_log_date,
            monthDayTimeFormat.format(parseDateTime(item.created_time))
        )
        // Chooses the left icon by sport name. Any unlisted name falls back to the first type
        // icon.
        val resId = when (item.name) {
            "健走" -> R.drawable.ic_type3_log
            "徒步" -> R.drawable.ic_type4_log
            "骑行" -> R.drawable.ic_type5_log
            "室内跑" -> R.drawable.ic_type2_log
            else -> R.drawable.ic_type1_log
        }
        ContextCompat.getDrawable(tvLogType.context, resId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvLogType.setCompoundDrawables(drawable, null, null, null)
        }
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append(item.name)
            // Distance assumes 0.6 m per step, so 10000 steps give 6000 m, shown as "6.00" km.
            val dis = String.format("%.2f", (item.steps.toInt() * 0.6) / 1000)
            append(dis)
            append("公里")

            // Only type 2 entries show their target. It is appended after the distance as smaller
            // grey text.
            if (item.type == 2) {
                val content = "(目标${item.target_steps}公里)"
                val builder = SpannableStringBuilder(content)
                val colorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
                val sizeSpan = AbsoluteSizeSpan(14, true) //14sp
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
        }
        tvLogType.text = SpannedString(spannableStringBuilder)

        // 直接传递毫秒值计算
        val totalTime = item.consume_time * 1000 // 转换为毫秒

        // 计算时、分、秒
        val hours = totalTime / (1000 * 60 * 60)
        // Example: 3725 seconds become 3725000 ms, which gives 1 hour, 2 minutes and 5 seconds,
        // formatted as "01:02:05".
        val minutes = (totalTime % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (totalTime % (1000 * 60)) / 1000

        // 格式化为 "时:分:秒"
        val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        holder.setText(R.id.tv_log_time, "用时" + formattedTime + " | 消耗" + item.calorie + "千卡")
        holder.setText(
            R.id.tv_log_month,
            formatYearMonth(parseDate(item.date))
        )

        // 与上一条记录的月份不同时显示月份
        data.getOrNull(holder.layoutPosition - 1).let { prev ->
            // The label shows on the first row and on each row whose month differs from the row
            // above it, so every month's rows start under their own label.
            val isNewMonth = prev == null || formatYearMonth(parseDate(prev.date)) != formatYearMonth(parseDate(item.date))
            if (isNewMonth) {
                holder.setVisible(R.id.tv_log_month, true)
                return
            }
        }
        // Reached when the month matches the row above.
        holder.setGone(R.id.tv_log_month, true)
    }
}
