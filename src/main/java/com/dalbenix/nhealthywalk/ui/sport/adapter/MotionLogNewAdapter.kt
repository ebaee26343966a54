/*
 * Binds sport log entries into rows with distance, an optional target, duration, calories, and
 * creation date and time. It also supplies a header id per position, so entries can be grouped
 * under month headers. The id is the start of the entry's month in milliseconds, so entries from
 * one month share an id.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.MotionLogBeanItem
import header.HeaderIdProvider
import java.text.SimpleDateFormat
import java.util.Date
import app.common.dateFormat
import app.common.formatTime
import app.common.parseDateTime

class MotionLogNewAdapter :
    BaseQuickAdapter<MotionLogBeanItem, BaseViewHolder>(R.layout.item_motion_log_new), HeaderIdProvider {

    override fun convert(holder: BaseViewHolder, item: MotionLogBeanItem) {
        // Uses the same 0.6 m per step estimate, so 2500 steps give "1.50" km.
        val dis = String.format("%.2f", (item.steps.toInt() * 0.6) / 1000)
        holder
            .setText(
                R.id.tv_log_type,
                item.name + " " + dis + "公里"
            )
            .setGone(R.id.tv_target, item.type == 1)
            .setText(R.id.tv_target, "目标: " + item.target_steps + "公里")

        // 直接传递毫秒值计算
        val totalTime = item.consume_time * 1000 // 转换为毫秒
        // 计算时、分、秒
        val hours = totalTime / (1000 * 60 * 60)
        // Duration comes from consume_time in seconds. For example, 59 seconds give "00:00:59".
        val minutes = (totalTime % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (totalTime % (1000 * 60)) / 1000
        val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)

        holder.setText(R.id.tv_log_time, "用时：" + formattedTime)
            .setText(R.id.tv_calorie, "消耗：" + item.calorie + "千卡")
            .setText(
                R.id.tv_date,
                dateFormat.format(parseDateTime(item.created_time))
            )
            .setText(
                R.id.tv_time,
                formatTime(parseDateTime(item.created_time))
            )
    }

    override fun getHeaderId(position: Int): Long {
        val date = data[position].date
        // parse reads only the leading year and month and ignores the rest of the date text. Every
        // day in a month therefore maps to the same first-of-month time.
        val format = SimpleDateFormat("yyyy-MM")
        try {
            val parse = format.parse(date)
            return parse!!.time
        } catch (e: Exception) {
            // A date that cannot be parsed falls back to the current time in milliseconds.
            return Date().time
        }
    }
}
