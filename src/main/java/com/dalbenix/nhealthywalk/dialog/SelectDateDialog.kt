/*
 * Lets the user pick a year, month and day on a wheel and delivers the choice to onDateSelected as
 * milliseconds. initListeners seeds three private fields with today's date, sets the wheel's range
 * and starting value, and keeps the fields in step through the wheel's selection listener. The
 * back-to-today button resets both the wheel and the fields. Confirm builds the date from the
 * fields rather than re-reading the wheel, so every path that moves the selection must also update
 * them.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout
import com.dalbenix.nhealthywalk.databinding.DialogSelectDateBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.click
import formatter.DateTextFormatter
import java.util.Calendar

/**
 * 日期选择弹窗
 * 多列日期选择（年月日）并支持回到今天
 */
class SelectDateDialog : BaseDialogFragment<DialogSelectDateBinding>() {

    /**
     * Gets the chosen day's local midnight in milliseconds. When this is null, confirm only closes
     * the dialog.
     */
    var onDateSelected: ((Long) -> Unit)? = null

    /**
     * These are zero until initListeners runs. After that, they hold the last date set by the
     * wheel or by back-to-today, with the month in 1–12.
     */
    private var selectedYear: Int = 0
    private var selectedMonth: Int = 0
    private var selectedDay: Int = 0

    /**
     * Displayed anchored to the bottom, using the bottom-sheet enter and exit styles.
     */
    override fun getEnterAnimStyle(): Int = R.style.DialogEnterBottomSheet
    override fun getExitAnimStyle(): Int = R.style.DialogExitBottomSheet
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {}

    override fun initListeners() {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 month that the
        // DateEntity.target calls here use. For example, March comes back as 2 and becomes 3.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        selectedYear = currentYear
        selectedMonth = currentMonth
        selectedDay = currentDay

        // 配置日期选择器
        _binding!!.datePicker.apply {
            // With a current year of N, the wheel spans 41 years, from January 1 of N-20 through
            // December 31 of N+20, and it starts on today.
            val startDate = DateEntity.target(currentYear - 20, 1, 1)
            val endDate = DateEntity.target(currentYear + 20, 12, 31)
            val selectedDate = DateEntity.today()

            setRange(startDate, endDate, selectedDate)
            setResetWhenLinkage(false)
            // Each wheel change overwrites all three fields, which are what confirm reads.
            setOnDateSelectedListener { year, month, day ->
                this@SelectDateDialog.selectedYear = year
                this@SelectDateDialog.selectedMonth = month
                this@SelectDateDialog.selectedDay = day
            }
            setDateFormatter(DateTextFormatter(1))
        }

        // 回到今天按钮
        _binding!!.btnBackToday.click {
            // Uses the date captured when initListeners ran, not a fresh read of the clock. The
            // fields are also set directly, so confirm reports this date without depending on the
            // wheel's listener firing for setDefaultValue.
            _binding!!.datePicker.setDefaultValue(DateEntity.target(currentYear, currentMonth, currentDay))
            selectedYear = currentYear
            selectedMonth = currentMonth
            selectedDay = currentDay
        }

        // 确认按钮
        _binding!!.btnConfirm.click {
            // The stored year, month and day become a DateEntity and are converted with
            // toTimeInMillis before the callback receives them.
            onDateSelected?.invoke(DateEntity.target(selectedYear, selectedMonth, selectedDay).toTimeInMillis())
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogSelectDateBinding {
        val view = inflater.inflate(R.layout.dialog_select_date, null, false)
        // id follows the order btn_back_today, btn_confirm, date_picker, tv_title, so the
        // exception names the first absent child. tv_title is required but not kept in the
        // binding.
        var id = R.id.btn_back_today
        val btnBackToday = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_back_today)
        if (btnBackToday != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                id = R.id.date_picker
                val datePicker = ViewBindings.findChildViewById<DateWheelLayout>(view, R.id.date_picker)
                if (datePicker != null) {
                    id = R.id.tv_title
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                        return DialogSelectDateBinding(view as FrameLayout, btnBackToday, btnConfirm, datePicker)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
