/*
 * Dialog fragment that asks the user to confirm a delete and sends cancel and confirm clicks to
 * ButtonClickListener, tagged 0 and 1. Its callback field starts as
 * DialogCallbacks.DEFAULT_DELETE_CONFIRM, and the host may replace it.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater

import com.bumptech.glide.ContextHelpers
import com.dalbenix.nhealthywalk.databinding.DialogBreatheTrainDetailDeleteConfirmBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment

import kb.ViewClickBinder

import q6.ButtonClickListener
import q6.DialogCallbacks

class BreatheTrainDetailDeleteConfirmDialog : BaseDialogFragment<DialogBreatheTrainDetailDeleteConfirmBinding>() {

    var callback: (Any?) -> Unit = DialogCallbacks.DEFAULT_DELETE_CONFIRM


    override fun initData() {
    }

    override fun initView() {
        // The is_all argument picks the prompt. True asks whether to clear all detail records.
        // False, or no arguments bundle at all, asks whether to delete this single record.
        if (arguments?.getBoolean("is_all") == true) {
            binding.tvContent.text = "是否确认清空详情记录？"
        } else {
            binding.tvContent.text = "是否确认删除此条详情记录？"
        }
        // 0: cancel, 1: confirm
        ViewClickBinder.bindClick(binding.btnCancel, ButtonClickListener(this, 0))
        ViewClickBinder.bindClick(binding.btnConfirm, ButtonClickListener(this, 1))
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogBreatheTrainDetailDeleteConfirmBinding {
        return DialogBreatheTrainDetailDeleteConfirmBinding.inflate(inflater)
    }

    /**
     * Fixes the dialog width at 300 dp, converted to pixels.
     */
    override fun getDialogWidth(): Int {
            return ContextHelpers.dpToPx(300)
        }
}
