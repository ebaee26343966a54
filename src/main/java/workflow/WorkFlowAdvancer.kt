/*
 * Picks and enters a WorkFlow's next step, or finishes the flow when no later step can enter.
 */
package workflow

import app.dialog2.AppLogger
import welvevan.WorkFlow
import welvevan.WorkNode

/** Moves a [WorkFlow] on: to the next node after the current one that can enter, else its finish. */
object WorkFlowAdvancer {
    /** [node] shows nothing: go on after it. */
    fun skipNode(node: WorkNode, workFlow: WorkFlow) = advance(workFlow, node, null)

    /** The current node is done: go on with [context]. */
    fun exitNode(workFlow: WorkFlow, context: Any?) = advance(workFlow, workFlow.node, context)

    private fun advance(workFlow: WorkFlow, from: WorkNode?, context: Any?) {
        // A skip or exit from a node that is no longer current is ignored, so a late callback
        // cannot move the flow twice.
        if (from != null && workFlow.node !== from) return
        // Example: nodes [a, b, c], a current, b unable to enter: start is 1, b is passed over and
        // c is entered. With no current node, the search starts at the first node.
        val start = if (from == null) 0 else workFlow.nodes.indexOfFirst { it === from } + 1
        val next = workFlow.nodes.drop(start).firstOrNull { it.canEnter() }
        workFlow.node = next
        if (next == null) {
            AppLogger.log("CJAdSdk.WorkFlow", "WorkFlow finished.")
            workFlow.onFinish()
        } else {
            next.enter(workFlow, context)
        }
    }
}
