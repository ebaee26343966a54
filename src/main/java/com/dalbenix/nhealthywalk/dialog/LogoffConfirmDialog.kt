package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogLogoffConfirmBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import ext.click

class LogoffConfirmDialog : BaseDialogFragment<DialogLogoffConfirmBinding>() {
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Receives each value posted to logoffState after confirm is pressed.
     */
    var onConfirm: (Boolean) -> Unit = {}

    override fun initView() {
        // no-op
    }

    override fun initListeners() {
        _binding!!.btnCancel.click { dismiss() }
        // Confirm does not dismiss this dialog; closing it is left to onConfirm.
        // Bound to viewLifecycleOwner, so the observer is dropped with the dialog view.
        // Confirm waits for the result of its request before it can be pressed again.
        viewModel.logoffState.observe(viewLifecycleOwner) { result ->
            _binding!!.btnConfirm.isEnabled = true
            onConfirm(result)
        }
        _binding!!.btnConfirm.click {
            it.isEnabled = false
            viewModel.logoff()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogLogoffConfirmBinding {
        val view = inflater.inflate(R.layout.dialog_logoff_confirm, null, false)
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                id = R.id.tv_content
                // tv_content only has to exist; it is not kept in the binding.
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_content) != null) {
                    return DialogLogoffConfirmBinding(view as ConstraintLayout, btnCancel, btnConfirm)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
