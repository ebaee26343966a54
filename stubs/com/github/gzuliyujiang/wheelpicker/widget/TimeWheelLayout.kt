// Stand-in for AndroidPicker's TimeWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): hour
// (0-23), minute and second (0-59) wheels side by side; each selection is reported to the listener.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener
import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter
import com.github.gzuliyujiang.wheelview.widget.NumberWheelView

class TimeWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val hourWheelView = NumberWheelView(context)
    val minuteWheelView = NumberWheelView(context)
    val secondWheelView = NumberWheelView(context)

    private var listener: OnTimeSelectedListener? = null
    private var resetWhenLinkage = true

    val selectedHour: Int get() = hourWheelView.getCurrentItem<Int?>() ?: 0
    val selectedMinute: Int get() = minuteWheelView.getCurrentItem<Int?>() ?: 0
    val selectedSecond: Int get() = secondWheelView.getCurrentItem<Int?>() ?: 0

    init {
        orientation = HORIZONTAL
        hourWheelView.setRange(0, 23)
        minuteWheelView.setRange(0, 59)
        secondWheelView.setRange(0, 59)
        for (wheel in listOf(hourWheelView, minuteWheelView, secondWheelView)) {
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            wheel.onItemSelected = { listener?.onTimeSelected(selectedHour, selectedMinute, selectedSecond) }
        }
    }

    /**
     * The wheels cover the whole day with no range, so no wheel ever moves another: the flag is
     * kept for callers that set it.
     */
    fun setResetWhenLinkage(resetWhenLinkage: Boolean) {
        this.resetWhenLinkage = resetWhenLinkage
    }

    fun setOnTimeSelectedListener(listener: OnTimeSelectedListener) {
        this.listener = listener
    }

    fun setTimeFormatter(formatter: TimeFormatter) {
        hourWheelView.formatter = { formatter.formatHour(it as Int) }
        minuteWheelView.formatter = { formatter.formatMinute(it as Int) }
        secondWheelView.formatter = { formatter.formatSecond(it as Int) }
    }
}
