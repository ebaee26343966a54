/*
 * Shows a narrow success notice that can only be closed with its confirm button. That button
 * dismisses the dialog and then runs onConfirmed.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogFeedbackSubmitSuccessBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat

class FeedbackSubmitSuccessDialog : BaseDialogFragment<DialogFeedbackSubmitSuccessBinding>() {
    var onConfirmed: () -> Unit = {}

    override fun getDialogWidth(): Int = com.bumptech.glide.ContextHelpers.dpToPx(240)

    override fun initView() {
        // Turning off cancelable blocks the back key and taps outside the dialog, so the dialog
        // closes, and onConfirmed runs, only through the button.
        isCancelable = false
        binding.btrConfirm.clickNoRepeat {
            dismiss()
            onConfirmed()
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogFeedbackSubmitSuccessBinding.inflate(inflater)
    }

}
