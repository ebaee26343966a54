/*
 * A close-click callback that reports a refusal by calling cancel on the stored answer handler.
 */
package app.dispatch

import ads.DialogAnswerHandler

/** The close button of a flow dialog (kind 15): the node's handler hears a refusal. */
class CallbackAction(private val target: DialogAnswerHandler, private val kind: Int) : () -> Unit {
    override fun invoke() {
        target.cancel()
    }
}
