/*
 * Shows a full-width dialog that takes no input and returns no result. Both the close icon and the
 * save button simply dismiss it.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogContactServiceBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.clickNoRepeat

class ContactServiceDialog : BaseDialogFragment<DialogContactServiceBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Stretches the dialog across the whole screen width.
     */
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView() {
        binding.ivClose.clickNoRepeat {
            dismiss()
        }
        binding.btnSave.clickNoRepeat {
            dismiss()
        }
    }

    override fun initListeners() {

    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogContactServiceBinding.inflate(inflater)
    }
}
