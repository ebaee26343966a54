/*
 * Turns a dialog answer into the end of its flow node, and lets only the first answer count.
 */
package welvevan

import ads.DialogAnswerHandler
import app.market.SdkHelper

/**
 * Takes a dialog node's answer. Agree/confirm runs the given action and ends the node with 200
 * (for the privacy dialog after consent is recorded, for the VIP dialog marking it shown); refuse
 * ends it with -1. Either way the flow goes on (DismissCallback).
 */
class NodeResultHandler(val node: DialogNode, val workFlow: WorkFlow) : DialogAnswerHandler {
    /**
     * Set by whichever of perform or cancel runs first; any later call returns at once, so the
     * node ends only once.
     */
    private var answered = false

    override fun perform(listener: () -> Any?) {
        if (answered) return
        answered = true
        val finish = DismissCallback({ }, node, workFlow, node.type)
        if (node.type == 0) {
            // For type 0 the listener and the 200 exit wait inside the onPrivacyAgree callback; if
            // that callback never runs, the node does not end.
            SdkHelper().onPrivacyAgree {
                listener()
                finish(200)
            }
        } else {
            listener()
            finish(200)
        }
    }

    override fun cancel() {
        if (answered) return
        answered = true
        DismissCallback({ }, node, workFlow, node.type)(-1)
    }
}
