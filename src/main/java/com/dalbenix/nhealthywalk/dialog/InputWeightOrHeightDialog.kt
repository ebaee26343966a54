/*
 * Collects a weight or a height as a Float from a text field and passes it to onInputConfirmed.
 * The "isWeight" argument picks the title, unit and input filter, and the "data" argument
 * pre-fills the field. Confirm acts only when the text parses as a number.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogInputWeightOrHeightBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat
import app.dialog.DecimalRangeInputFilter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 体重/身高输入弹框，支持外部传入初始值。
 */
class InputWeightOrHeightDialog : BaseDialogFragment<DialogInputWeightOrHeightBinding>() {

    private var isWeight: Boolean = false
    var onInputConfirmed: (value: Float) -> Unit = {}

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun initView() {
        isWeight = arguments?.getBoolean("isWeight") ?: false
        val initValue = arguments?.getString("data") ?: ""

        binding.apply {
            // The field gets focus first. Then setSelection at the text length puts the cursor
            // after the pre-filled value.
            binding.etInput.requestFocus()
            binding.etInput.setText(initValue)
            binding.etInput.setSelection(initValue.length)
            // 根据类型设置标题和单位
            if (isWeight) {
                tvTitle.text = "新增体重记录"
                tvUnit.text = "kg"
                // setFilters replaces any filters already on the field. The number passed is 200
                // for weight here and 300 for height below.
                etInput.setFilters(arrayOf(DecimalRangeInputFilter(200f)))
            } else {
                tvTitle.text = "请输入您的身高"
                tvUnit.text = "cm"
                etInput.setFilters(arrayOf(DecimalRangeInputFilter(300f)))
            }

            btnCancel.clickNoRepeat {
                dismiss()
            }
            btnConfirm.clickNoRepeat {
                val value = binding.etInput.text.toString().toFloatOrNull()
                // Empty or non-numeric text such as "abc" gives null, so nothing is reported and
                // the dialog stays open. Text such as "65.5" reports 65.5f.
                if (value != null) {
                    onInputConfirmed(value)
                    dismiss()
                }
            }
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogInputWeightOrHeightBinding.inflate(inflater)
    }

}
