/*
 * A two-button confirmation dialog whose confirm path calls onConfirm and then dismisses, while
 * cancel only dismisses. All work triggered by confirming is supplied by the caller through
 * onConfirm. inflateBinding looks up btn_cancel, then btn_confirm, and throws naming whichever is
 * absent first.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogFinishPlanBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.click

class PlanFinishConfirmDialog : BaseDialogFragment<DialogFinishPlanBinding>() {
    
    /**
     * This is read when confirm is tapped, so it must be set before then. Left unset, confirm just
     * closes.
     */
    var onConfirm: () -> Unit = {}
    
    override fun initView() {
    }
    
    override fun initListeners() {
        _binding!!.btnCancel.click { dismiss() }
        _binding!!.btnConfirm.click {
            // Caller code runs first, then dismiss. If onConfirm throws, dismiss is skipped.
            onConfirm()
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogFinishPlanBinding {
        val view = inflater.inflate(R.layout.dialog_finish_plan, null, false)
        // id records the view being searched for, so the thrown message identifies the first
        // missing button.
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                return DialogFinishPlanBinding(view as ConstraintLayout, btnCancel, btnConfirm)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
