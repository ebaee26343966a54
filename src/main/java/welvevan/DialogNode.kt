/*
 * Shows one of two startup dialogs as a WorkFlow node: type 0 asks for privacy consent and any
 * other type offers VIP. canEnter checks a stored flag and whether the activity is still alive,
 * and enter picks the dialog. The dialog's buttons report through a NodeResultHandler built from
 * this node and the flow. If the activity is finishing or destroyed when enter runs, the node is
 * skipped through WorkFlowAdvancer, and exit passes the context back to the advancer.
 */
package welvevan

import android.app.Activity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.common.setClickListenerWithDelay
import app.dialog2.AppLogger
import app.dispatch.CallbackAction
import app.dispatch2.ActionDispatcher
import app.ui.actions.VipDialogHandler
import app.ui.dialog.PrivacyDialog
import app.ui.dialog.StyledDialog
import app.ui.dialog.VipDialogClickAction
import app.ui.misc.DelegatingAction
import com.allen.library.shape.ShapeLinearLayout
import com.csks.healthysteps.R
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import workflow.WorkFlowAdvancer

class DialogNode(
    val activity: Activity,
    val callback: ActivityCallback,
    val type: Int,
) : WorkNode {

    override fun canEnter(): Boolean {
        return when (type) {
            // For privacy the node is admitted only until consent is stored; for example, once
            // isPrivacyAgree returns true this branch gives false.
            CONFIG_PRIVACY -> {
                return !AdLocalCache.isPrivacyAgree() &&
                    !activity.isFinishing && !activity.isDestroyed
            }

            else -> {
                // Every non-zero type is gated by vipDialogShowed, which DismissCallback sets
                // after a 200 result.
                return !AdLocalCache.vipDialogShowed &&
                    !activity.isFinishing && !activity.isDestroyed
            }
        }
    }

    /**
     * Uses the same type switch as canEnter, so any type other than 0 runs the VIP branch.
     */
    override fun enter(workFlow: WorkFlow, context: Any?) {
        when (type) {
            CONFIG_PRIVACY -> privacyConfirmDialog(workFlow, context)

            else -> vipDialog(workFlow, context)
        }
    }

    private fun privacyConfirmDialog(workFlow: WorkFlow, context: Any?) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // A positive Int context such as 1 only casts callback and logs, while a null, zero or
            // non-Int context shows the privacy dialog.
            if (context != null && context is Int && context > 0) {
                callback as MainActivity
                AppLogger.log("CJAdSdk.WorkFlow", "PrivacyDialogNode enter, show privacy confirm dialog.")
            } else {
                val handler = NodeResultHandler(this, workFlow)
                val mainActivity = callback as MainActivity
                // Both actions send results back through the same handler and differ only in their
                // codes, 2 and 3.
                PrivacyDialog(
                    mainActivity,
                    false,
                    DelegatingAction(handler, 2),
                    DelegatingAction(handler, 3)
                ).dialog.show()
                AppLogger.log("CJAdSdk.WorkFlow", "PrivacyDialogNode enter, show privacy dialog.")
            }
        } else {
            AppLogger.log("CJAdSdk.WorkFlow", "PrivacyDialogNode enter, but activity is destroyed, skip.")
            // Skipping lets the flow go on without a dialog that could not be shown.
            WorkFlowAdvancer.skipNode(this, workFlow)
        }
    }

    private fun vipDialog(workFlow: WorkFlow, context: Any?) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val handler = NodeResultHandler(this, workFlow)
            val mainActivity = callback as MainActivity
            // Makes sure the activity's dialog manager is created.
            mainActivity.dialogManager
            val vipHandler = VipDialogHandler(mainActivity, handler)
            val closeAction = CallbackAction(handler, 15)
            val dialog = StyledDialog(mainActivity, R.style.PrivacyDialog_Default)
            val view = mainActivity.layoutInflater.inflate(R.layout.layout_vip_dialog, null, false)
            // Id of the first view that is not found, reported in the exception below.
            var missingId = R.id.btn_cancel
            val cancelButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btn_cancel)
            if (cancelButton != null) {
                missingId = R.id.btn_close
                val closeButton = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btn_close)
                if (closeButton != null) {
                    missingId = R.id.btn_confirm
                    val confirmButton = ViewBindings.findChildViewById<ShapeLinearLayout>(view, R.id.btn_confirm)
                    if (confirmButton != null) {
                        missingId = R.id.content_layout
                        // These views are only checked for presence and are not used after the
                        // check.
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content_layout) != null) {
                            missingId = R.id.feature_flow
                            if (ViewBindings.findChildViewById<Flow>(view, R.id.feature_flow) != null) {
                                missingId = R.id.title_desc
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.title_desc) != null) {
                                    missingId = R.id.vip_feature1
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.vip_feature1) != null) {
                                        missingId = R.id.vip_feature2
                                        if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.vip_feature2) != null) {
                                            // The inflated root is cast to ConstraintLayout, so
                                            // any other root type throws ClassCastException here.
                                            dialog.setContentView(view as ConstraintLayout)
                                            // Back press and outside touches cannot close the
                                            // dialog, so only its three buttons can end it.
                                            dialog.setCancelable(false)
                                            dialog.setCanceledOnTouchOutside(false)
                                            // Close is registered with 200L and goes through
                                            // closeAction, code 15; cancel and confirm use 1000L
                                            // and pass 0 and 1 to the VIP handler.
                                            setClickListenerWithDelay(200L, closeButton, ActionDispatcher(5, dialog, closeAction))
                                            setClickListenerWithDelay(1000L, cancelButton, VipDialogClickAction(vipHandler, dialog, 0))
                                            setClickListenerWithDelay(1000L, confirmButton, VipDialogClickAction(vipHandler, dialog, 1))
                                            dialog.show()
                                            AppLogger.log("CJAdSdk.WorkFlow", "VipDialogNode enter, show vip dialog.")
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after a failed lookup; for example, a layout without btn_close reports
            // that id's resource name.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Reached only for a finishing or destroyed activity, because the live branch either
        // returns or throws.
        AppLogger.log("CJAdSdk.WorkFlow", "VipDialogNode enter, but activity is destroyed, skip.")
        WorkFlowAdvancer.skipNode(this, workFlow)
    }

    override fun exit(workFlow: WorkFlow, context: Any?) {
        WorkFlowAdvancer.exitNode(workFlow, context)
    }

    companion object {
        /**
         * The type value that selects the privacy dialog; every other value selects VIP.
         */
        private const val CONFIG_PRIVACY = 0
    }
}
