/*
 * A two-button delete confirmation. Cancel dismisses. Confirm invokes onConfirm and then
 * dismisses. onConfirm is typed to return Any?, and its result is ignored, so callers may pass a
 * lambda whose last expression has any type. inflateBinding fails with the resource name of the
 * first absent button.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogDeletePlanTypeBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.click

/**
 * 确认删除Dialog
 */
class PlanTypeDeleteConfirmDialog : BaseDialogFragment<DialogDeletePlanTypeBinding>() {

    /**
     * The return value is discarded by the confirm handler. The default lambda returns Unit and
     * has no effect.
     */
    var onConfirm: () -> Any? = {}

    override fun initView() {
        // no-op
    }

    override fun initListeners() {
        // 取消按钮点击事件
        _binding!!.btnCancel.click { dismiss() }
        
        // 确认按钮点击事件
        _binding!!.btnConfirm.click {
            // Runs before dismiss. If it throws, the dialog is not dismissed.
            onConfirm()
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogDeletePlanTypeBinding {
        val view = inflater.inflate(R.layout.dialog_delete_plan_type, null, false)
        // id is updated before each lookup so the exception reports the button that could not be
        // found.
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                return DialogDeletePlanTypeBinding(view as ConstraintLayout, btnCancel, btnConfirm)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
