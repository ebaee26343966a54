/*
 * Asks the user to confirm deleting the current itinerary. Confirm runs callback and then
 * dismisses the dialog, while cancel only dismisses it.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogItineraryDeleteConfirmBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat

/**
 * 行程删除确认弹窗。
 * 用于二次确认用户是否要删除当前行程。
 */
class ItineraryDeleteConfirmDialog : BaseDialogFragment<DialogItineraryDeleteConfirmBinding>() {

    // 确认删除时的回调
    var callback: () -> Any? = {}

    override fun initView() {
        binding.btnCancel.clickNoRepeat {
            dismiss()
        }
        binding.btnConfirm.clickNoRepeat {
            // The callback's return value is ignored. The callback runs before dismiss, so it
            // executes while the dialog is still showing.
            callback()
            dismiss()
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogItineraryDeleteConfirmBinding.inflate(inflater)
    }

}
