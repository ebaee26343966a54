/*
 * Bottom-aligned dialog that shows a wheel of up to three level names (elementary, intermediate,
 * advanced) and preselects one from its arguments. It reports the choice on confirm. initView
 * reads the size and data arguments, builds the list and sets the default. It tracks the wheel
 * position in a local selectedIndex, which the confirm click reads. Cancel goes to
 * DialogDismissListener with tag 7.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater

import com.bumptech.glide.AppHelpers
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogBreatheTrainLevelChangeBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment

import kb.ViewClickBinder

import l.DialogDismissListener

import q6.DialogCallbacks

class BreatheTrainLevelChangeDialog : BaseDialogFragment<DialogBreatheTrainLevelChangeBinding>() {

    /**
     * Gets the chosen level, counted from 1; the host sets it.
     */
    var callback: (Any?) -> Unit = DialogCallbacks.DEFAULT_LEVEL_CHANGE


    companion object {

        const val DEFAULT_LEVEL = 0
    }

    override fun initData() {
    }

    override fun initView() {
        // A missing arguments bundle yields size 0 and data 0.
        val size = arguments?.getInt("size") ?: 0
        val data = arguments?.getInt("data") ?: 0
        // zero-based position of the currently selected level
        var selectedIndex = 0
        // Size picks how many levels are offered, in order. Any other size, including 0, gives a
        // single placeholder entry, so the index lookups below never hit an empty list.
        val dataSource = when (size) {
            1 -> AppHelpers.listOfOne("初级")
            2 -> AppHelpers.listOfAll(arrayOf("初级", "中级"))
            3 -> AppHelpers.listOfAll(arrayOf("初级", "中级", "进阶"))
            else -> AppHelpers.listOfOne("")// single placeholder so the wheel is never empty
        }
        binding.optionWheelLayout.setData(dataSource)
        // Data is the current level counted from 1. Out-of-range values, including the
        // missing-argument 0, fall back to the middle entry: size 3 with data 0 gives index 1, and
        // size 2 gives index 1.
        val defaultLevel = if (data in 1..dataSource.size) {
            dataSource[data - 1]
        } else {
            dataSource[dataSource.size / 2]
        }
        binding.optionWheelLayout.setDefaultValue(defaultLevel)
        // Starts selectedIndex at the default, so confirming without scrolling returns the
        // preselected level.
        selectedIndex = dataSource.indexOf(defaultLevel)
        binding.optionWheelLayout.setOnOptionSelectedListener { position, _ ->
            selectedIndex = position
        }
        ViewClickBinder.bindClick(binding.btnCancel, DialogDismissListener(this, 7))
        ViewClickBinder.bindClick(binding.btnConfirm) {
            dismiss()
            // Dismisses before calling back and converts back to a level counted from 1. For
            // example, size 3 with data 2 and no scrolling sends 2.
            callback(selectedIndex + 1)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogBreatheTrainLevelChangeBinding {
        return DialogBreatheTrainLevelChangeBinding.inflate(inflater)
    }

    override fun getGravity(): Int =
        Gravity.BOTTOM

    override fun getEnterAnimStyle(): Int =
        R.style.DialogEnterBottomSheet

    override fun getExitAnimStyle(): Int =
        R.style.DialogExitBottomSheet

}
