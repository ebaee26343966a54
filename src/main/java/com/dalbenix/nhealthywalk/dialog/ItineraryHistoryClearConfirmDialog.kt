/*
 * A two-button confirmation dialog. Cancel only closes it. Confirm runs the caller-supplied
 * onConfirm and then closes it. The default onConfirm does nothing, so if the caller never sets
 * it, confirm acts like cancel. inflateBinding builds the binding that initListeners reads through
 * _binding, and it throws as soon as either button cannot be found.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogItineraryHistoryClearConfirmBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import ext.click

class ItineraryHistoryClearConfirmDialog : BaseDialogFragment<DialogItineraryHistoryClearConfirmBinding>() {

    /**
     * The caller assigns this before the user taps confirm. It is read at tap time, so a later
     * assignment still takes effect.
     */
    var onConfirm: () -> Unit = {}

    override fun initView() {
        // 无需额外初始化
    }

    override fun initListeners() {
        // _binding!! throws NullPointerException if the binding is not set when listeners are
        // attached.
        _binding!!.btnCancel.click { dismiss() }
        _binding!!.btnConfirm.click {
            // The callback runs before dismiss, so if it throws, the dialog stays open.
            onConfirm()
            dismiss()
        }
    }

    // Inflates the layout and binds the required child views
    override fun inflateBinding(inflater: LayoutInflater): DialogItineraryHistoryClearConfirmBinding {
        val view = inflater.inflate(R.layout.dialog_itinerary_history_clear_confirm, null, false)
        // id always names the child currently being looked up, so the exception reports the first
        // required view that is absent.
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                return DialogItineraryHistoryClearConfirmBinding(view as LinearLayoutCompat, btnCancel, btnConfirm)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
