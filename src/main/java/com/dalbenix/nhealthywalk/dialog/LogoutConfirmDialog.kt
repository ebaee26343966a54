/*
 * Confirms a logout with two buttons. Confirm calls logout() on a LoginViewModel obtained through
 * viewModels(), so it is scoped to this fragment, and then closes the dialog at once. Cancel only
 * closes it. No callback is exposed, so callers learn nothing about the outcome from this dialog.
 * inflateBinding requires both buttons and the content text, but only the buttons are kept in the
 * binding.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogLogoutConfirmBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import ext.click

class LogoutConfirmDialog : BaseDialogFragment<DialogLogoutConfirmBinding>() {
    private val viewModel: LoginViewModel by viewModels()

    override fun initView() {}

    override fun initListeners() {
        _binding!!.btnCancel.click {
            dismiss()
        }
        _binding!!.btnConfirm.click {
            // The dialog closes right after the request is issued and does not wait for any result
            // from the view model.
            viewModel.logout()
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogLogoutConfirmBinding {
        val view = inflater.inflate(R.layout.dialog_logout_confirm, null, false)
        // id tracks the lookup order btn_cancel, btn_confirm, tv_content. For example, if
        // btn_cancel is found but btn_confirm is not, the message names btn_confirm.
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                // tv_content only has to exist. It is not passed to the binding.
                id = R.id.tv_content
                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_content) != null) {
                    return DialogLogoutConfirmBinding(view as ConstraintLayout, btnCancel, btnConfirm)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
