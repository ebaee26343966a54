/*
 * Offers a bottom-anchored wheel of evenly spaced integers and hands the chosen value to
 * onValueSelected. The "type" argument sets the wheel's range, title and unit. buildRange builds
 * the list, initView sets the wheel's start value, and the latest pick is kept in a local variable
 * that the confirm button passes on. Confirm does not dismiss the dialog itself; the receiver of
 * onValueSelected gets the value together with a DialogCallback built from this dialog.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogWheelCommonBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat
import app.callback.DialogCallback

/**
 * 通用滚轮选择器弹框：展示标题和滚轮，确认返回选中值。
 */
class CommonWheelDialog : BaseDialogFragment<DialogWheelCommonBinding>() {

    /** Gets the chosen value and the action that closes the dialog, to run once the value is handled. */
    var onValueSelected: (value: Int, dismiss: () -> Any) -> Unit = { _, _ -> }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Returns count + 1 values, rising from start by step. For example, buildRange(5, 1, 11)
         * gives 12 values, 5 through 16.
         */
        fun buildRange(start: Int, step: Int, count: Int): MutableList<Int> {
            val list = mutableListOf<Int>()
            var value = start
            repeat(count + 1) {
                list.add(value)
                value += step
            }
            return list.toMutableList()
        }
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getEnterAnimStyle(): Int = R.style.DialogEnterBottomSheet

    override fun getExitAnimStyle(): Int = R.style.DialogExitBottomSheet

    override fun initView() {
        val initValue = arguments?.getInt("data") ?: 0
        // Missing arguments and a missing "type" key both end up as 0.
        val type = if (arguments != null) arguments?.getInt("type") else 0
        val title: String
        val unit: String
        // Type 0 and any unknown type give 3000..23000 in steps of 100, which is 201 entries. Type
        // 1 gives 100..900. Types 2 and 3 both give 5..16.
        val wheelData = when (type) {
            0 -> {
                title = "步数"
                unit = "步"
                buildRange(3000, 100, 200)
            }
            1 -> {
                title = "卡路里"
                unit = "卡"
                buildRange(100, 100, 8)
            }
            2 -> {
                title = "喝水"
                unit = "杯"
                buildRange(5, 1, 11)
            }
            3 -> {
                title = "喝水"
                unit = "杯"
                buildRange(5, 1, 11)
            }
            else -> {
                title = "步数"
                unit = "步"
                buildRange(3000, 100, 200)
            }
        }

        binding.apply {
            tvTitle.text = title
            tvUnit.text = unit
            optionWheelLayout.setData(wheelData)
            // A start value that is not on the wheel, such as the default 0, falls to the middle
            // entry. That is 13000 for steps, 500 for calories and 11 for water.
            val resolvedValue = if (wheelData.contains(initValue)) initValue else wheelData[wheelData.size / 2]
            optionWheelLayout.setDefaultValue(resolvedValue)
            var selectedValue = resolvedValue
            optionWheelLayout.setOnOptionSelectedListener { index: Int, value: Any ->
                selectedValue = wheelData[index]
            }
            btnCancel.clickNoRepeat { dismiss() }
            btnConfirm.clickNoRepeat {
                onValueSelected(selectedValue, DialogCallback(this@CommonWheelDialog, 5))
            }
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogWheelCommonBinding.inflate(inflater)
    }

}
