/*
 * Shows a year-month-day wheel picker anchored to the bottom of the screen. It keeps the wheel's
 * latest reported date in three fields and turns them into milliseconds for onDateSelected when
 * confirm is tapped. inflateBinding first checks that every required child exists, and initView
 * then wires the range, the listener and both buttons on that binding. The fields start at today's
 * date, so confirming without scrolling yields today.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.csks.healthysteps.R
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.dalbenix.nhealthywalk.databinding.DialogSelectDateYmdBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import formatter.DateTextFormatter
import views.onClick
import java.util.Calendar

/**
 * Bottom-sheet date picker; the chosen day (local midnight, in milliseconds) reaches onDateSelected
 * only when confirm is tapped.
 */
class SelectDateYmdDialog : BaseDialogFragment<DialogSelectDateYmdBinding>() {

    /**
     * Nullable, so if no one sets it, confirm only dismisses the dialog.
     */
    var onDateSelected: ((Long) -> Unit)? = null
    /**
     * The month is held 1-based (1 to 12), the same form DateEntity.target receives; all three
     * fields stay zero until initView runs.
     */
    private var selectedYear = 0
    private var selectedMonth = 0
    private var selectedDay = 0

    override fun inflateBinding(inflater: LayoutInflater): DialogSelectDateYmdBinding {
        // Inflated with no parent, so the root's layout_ attributes are not applied here.
        val view = inflater.inflate(R.layout.dialog_select_date_ymd, null, false)
        // 记录当前查找的控件 ID，缺失时用于报错
        var id = R.id.btn_cancel
        // Before each lookup, id is set to the view being sought, so on failure it names the first
        // missing child. ll_top is only checked for presence and is not passed to the binding.
        val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                id = R.id.date_picker
                val datePicker = ViewBindings.findChildViewById<DateWheelLayout>(view, R.id.date_picker)
                if (datePicker != null) {
                    id = R.id.ll_top
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_top) != null) {
                        return DialogSelectDateYmdBinding(view as FrameLayout, btnCancel, btnConfirm, datePicker)
                    }
                }
            }
        }
        // Any missing child lands here, and getResourceName turns its id into a package:type/entry
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getEnterAnimStyle() = R.style.DialogEnterBottomSheet
    override fun getExitAnimStyle() = R.style.DialogExitBottomSheet

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        val calendar = Calendar.getInstance()

        // ---- 初始化当前值 ----
        val y = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
        val m = calendar[Calendar.MONTH] + 1
        val d = calendar[Calendar.DAY_OF_MONTH]

        selectedYear = y
        selectedMonth = m
        selectedDay = d

        // ---- 日期范围与默认值 ----
        val startDate = DateEntity.target(y - 20, 1, 1)
        // With y as the current year, the range runs from January 1 twenty years back to December
        // 31 twenty years ahead, which makes 41 selectable years.
        val endDate = DateEntity.target(y + 20, 12, 31)
        val defaultDate = DateEntity.today()
        binding.datePicker.setRange(startDate, endDate, defaultDate)

        // 防止日回弹
        binding.datePicker.setResetWhenLinkage(false)

        // ---- 选中回调 ----
        binding.datePicker.setOnDateSelectedListener { year, month, day ->
            selectedYear = year
            // Each wheel change overwrites all three fields, so confirm reads the last reported
            // date.
            selectedMonth = month
            selectedDay = day
        }

        val dateFormatter = DateTextFormatter(2)

        binding.datePicker.setDateFormatter(dateFormatter)

        binding.btnCancel.onClick {
            // Cancel dismisses without calling onDateSelected; the AllowingStateLoss variant does
            // not throw after the host's state is saved.
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.onClick {
            // The callback runs before the dismiss.
            val date = DateEntity.target(selectedYear, selectedMonth, selectedDay)
            onDateSelected?.invoke(date.toTimeInMillis())
            dismissAllowingStateLoss()
        }

    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

}
