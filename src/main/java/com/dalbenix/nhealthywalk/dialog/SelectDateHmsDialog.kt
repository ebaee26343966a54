/*
 * Shows hour, minute and second wheels at the bottom of the screen. On confirm, it reads each
 * wheel's current item and passes one zero-padded time string to onTimeSelected. No selection
 * state is kept: the wheel's selection listener is an empty lambda, and the values are taken
 * straight from the wheels when confirm is pressed. Both buttons dismiss, but only confirm reports
 * a time.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.csks.healthysteps.R
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout
import com.dalbenix.nhealthywalk.databinding.DialogSelectDateHmsBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.click
import time.TimeFormatter

/**
 * 精确到秒的时间选择弹窗
 * 多列时间选择（时分秒）并以 HH:mm:ss 输出
 */
class SelectDateHmsDialog : BaseDialogFragment<DialogSelectDateHmsBinding>() {

    /**
     * When this is null, confirm closes the dialog without reporting anything.
     */
    var onTimeSelected: ((String) -> Unit)? = null

    // Pads single-digit values with a leading zero
    fun pad(n: Int): String = if (n < 10) "0$n" else n.toString()

    override fun getEnterAnimStyle(): Int = R.style.DialogEnterBottomSheet
    override fun getExitAnimStyle(): Int = R.style.DialogExitBottomSheet
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {}

    override fun initListeners() {
        _binding!!.timePicker.apply {
            setResetWhenLinkage(false)
            setOnTimeSelectedListener { h, m, s -> }
            // The formatter receives this dialog and the value 1. How items are rendered is
            // determined by TimeFormatter.
            setTimeFormatter(TimeFormatter(this@SelectDateHmsDialog, 1))
        }

        _binding!!.btnCancel.click { dismiss() }
        _binding!!.btnConfirm.click {
            val wheelLayout = _binding!!.timePicker
            // 从滚轮获取时分秒字符串
            val hour = wheelLayout.hourWheelView.getCurrentItem<Any>().toString()
            val minute = wheelLayout.minuteWheelView.getCurrentItem<Any>().toString()
            val second = wheelLayout.secondWheelView.getCurrentItem<Any>().toString()
            // Wheels resting on 9, 30 and 5 give "09:30:05". An unparsable minute item would give
            // "09:00:05".
            val timeStr = "${pad(hour.toIntOrNull() ?: 0)}:${pad(minute.toIntOrNull() ?: 0)}:${pad(second.toIntOrNull() ?: 0)}"
            onTimeSelected?.invoke(timeStr)
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogSelectDateHmsBinding {
        val view = inflater.inflate(R.layout.dialog_select_date_hms, null, false)
        // id follows btn_cancel, btn_confirm, ll_top, time_picker, so the exception names the
        // first absent child. ll_top must exist but is not kept in the binding, and both buttons
        // here are plain TextViews.
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                id = R.id.ll_top
                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_top) != null) {
                    id = R.id.time_picker
                    val timePicker = ViewBindings.findChildViewById<TimeWheelLayout>(view, R.id.time_picker)
                    if (timePicker != null) {
                        return DialogSelectDateHmsBinding(view as FrameLayout, btnCancel, btnConfirm, timePicker)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
