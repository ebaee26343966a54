/*
 * Shows a bottom-anchored wheel of whole numbers from 1 to 60 and reports the chosen number
 * through onCountSelected. initView reads a start value and a mode flag from the arguments, labels
 * the wheel by mode, and keeps each wheel change in a local index that the confirm button reads.
 * Confirm runs the callback and then closes, while cancel only closes.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogBreatheTrainRecycleCountChangeBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat

class BreatheTrainRecycleCountChangeDialog : BaseDialogFragment<DialogBreatheTrainRecycleCountChangeBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var onCountSelected: (Int) -> Unit = {}

    override fun getGravity(): Int = Gravity.BOTTOM
    override fun getEnterAnimStyle(): Int = R.style.DialogEnterBottomSheet

    override fun getExitAnimStyle(): Int = R.style.DialogExitBottomSheet

    override fun initView() {
        // A missing "data" key or missing arguments gives 0. Because 0 is outside 1..60, it is
        // replaced with numberData[30], which is 31.
        var initValue = arguments?.getInt("data") ?: DEFAULT_VALUE
        val type = arguments?.getInt("type")
        binding.apply {
            // Type 1 labels the wheel as a preparation time in seconds. Any other value, including
            // null when there are no arguments, labels it as breathing cycles.
            if (type == 1) {
                tvTitle.text = "准备时间"
                tvUnit.text = "秒"
            } else {
                tvTitle.text = "呼吸循环次数"
                tvUnit.text = "次"
            }
            val numberData = (1..60).toList()
            optionWheelLayout.setData(numberData)
            if (!numberData.contains(initValue)) {
                initValue = numberData.get(numberData.size / 2)
            }
            optionWheelLayout.setDefaultValue(initValue)
            // Holds the position of the chosen entry in the wheel data
            var selectedIndex = numberData.indexOf(initValue)
            optionWheelLayout.setOnOptionSelectedListener { index: Int, value: Any ->
                selectedIndex = numberData.indexOf(value)
            }
            btnCancel.clickNoRepeat {
                dismiss()
            }
            btnConfirm.clickNoRepeat {
                // If the wheel was never moved, selectedIndex still points at the start value, so
                // confirming right away returns that value.
                onCountSelected(numberData[selectedIndex])
                dismiss()
            }
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogBreatheTrainRecycleCountChangeBinding.inflate(inflater)
    }

}
