/*
 * Forwards the VIP dialog's two answers to the flow handler; VipDialogClickAction calls them after
 * dismissing the dialog.
 */
package app.ui.actions

import android.app.Activity
import ads.DialogAnswerHandler

/** The VIP dialog's answers, passed to the flow node's [handler]: confirm ends it with 200, cancel with -1. */
class VipDialogHandler(val activity: Activity, private val handler: DialogAnswerHandler) {
    /**
     * The block passed to perform is empty, so confirming adds nothing beyond what perform itself
     * does.
     */
    fun confirm() = handler.perform { }

    fun cancel() = handler.cancel()
}
