/*
 * A bottom dialog that edits the daily step target kept in MmkvStore. The caller chains
 * setOnCancelListener and then addToFragmentManager. initView prefills the stored target and puts
 * the cursor at its end. Confirm accepts only a positive integer; otherwise it shows a tip and
 * stays open.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.dialog.MmkvStore
import com.dalbenix.nhealthywalk.databinding.DialogEditTargetStepBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment

/**
 * Edits the daily step target ("TargetCount", 6000 until set). The cancel listener runs whenever
 * the dialog goes away, saved or not, so the caller can refresh.
 */
class EditTargetStepFragment : BaseDialogFragment<DialogEditTargetStepBinding>() {

    /**
     * Null until set, in which case onDismiss calls nothing.
     */
    private var onCancel: ((DialogInterface?) -> Unit)? = null

    /**
     * Returns this so it chains with addToFragmentManager; set it before showing so that no
     * dismiss is missed.
     */
    fun setOnCancelListener(listener: (DialogInterface?) -> Unit): EditTargetStepFragment {
        onCancel = listener
        return this
    }

    fun addToFragmentManager(manager: FragmentManager): EditTargetStepFragment {
        show(manager, TAG)
        return this
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = DialogEditTargetStepBinding.inflate(inflater)

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        binding.etTarget.setText(MmkvStore.get(6000, "TargetCount").toString())
        // Puts the cursor after the text, for example at index 4 after "6000".
        binding.etTarget.setSelection(binding.etTarget.text.length)
    }

    override fun initListeners() {
        setClickListener(binding.tvCancel) { dismissAllowingStateLoss() }
        setClickListener(binding.tvConfirm) {
            // toIntOrNull gives null for blanks, decimals and values beyond Int range, such as
            // "8000.5" or "99999999999", so all of these show the tip.
            val target = binding.etTarget.text.toString().trim().toIntOrNull()
            if (target == null || target <= 0) {
                binding.tvTip.text = "请输入大于0的步数"
                return@setClickListener
            }
            MmkvStore.put(target, "TargetCount")
            // dismissAllowingStateLoss lets the dismiss go through even after the host's state has
            // been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onCancel?.invoke(dialog)
    }

    companion object {
        const val TAG = "EditTargetStepFragment"
    }
}
