/*
 * Dialog fragment that gets its inflated binding from BaseDialogFragment and routes its cancel and
 * confirm buttons to DialogClickListener, tagged 0 and 1. initData does nothing. The callback
 * field starts as DialogCallbacks.DEFAULT_ADD_PLAN_TYPE and is a public var that the host may
 * replace before showing the dialog.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater

import com.dalbenix.nhealthywalk.databinding.DialogAddPlanTypeBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment

import kb.ViewClickBinder

import q6.DialogCallbacks
import q6.DialogClickListener

class AddPlanTypeDialog : BaseDialogFragment<DialogAddPlanTypeBinding>() {

    var callback: (Any?) -> Unit = DialogCallbacks.DEFAULT_ADD_PLAN_TYPE


    companion object {

        const val DEFAULT_LEVEL = 0
    }

    override fun initData() {
    }

    override fun initView() {
        // 0: cancel, 1: confirm
        ViewClickBinder.bindClick(binding.btnCancel, DialogClickListener(this, 0))
        ViewClickBinder.bindClick(binding.btnConfirm, DialogClickListener(this, 1))
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogAddPlanTypeBinding {
        return DialogAddPlanTypeBinding.inflate(inflater)
    }
}
