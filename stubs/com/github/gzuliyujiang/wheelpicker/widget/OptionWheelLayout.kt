// Stand-in for AndroidPicker's OptionWheelLayout (com.github.gzuliyujiang.wheelpicker.widget): one
// wheel over a list of options; each selection is reported with its position and item.
package com.github.gzuliyujiang.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionSelectedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView

class OptionWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val wheelView = WheelView(context)
    private var data: List<*> = emptyList<Any>()
    private var listener: OnOptionSelectedListener? = null

    init {
        orientation = HORIZONTAL
        addView(wheelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        wheelView.onItemSelected = { position ->
            data.getOrNull(position)?.let { listener?.onOptionSelected(position, it) }
        }
    }

    fun setData(data: List<*>) {
        this.data = data
        wheelView.setData(data)
    }

    /** Selects the option equal to [value], if there is one, without telling the listener. */
    fun setDefaultValue(value: Any?) {
        val position = data.indexOf(value)
        if (position >= 0) wheelView.setDefaultPosition(position)
    }

    fun setOnOptionSelectedListener(listener: OnOptionSelectedListener) {
        this.listener = listener
    }
}
