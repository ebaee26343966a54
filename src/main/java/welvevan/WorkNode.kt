/*
 * The contract WorkFlowAdvancer drives: it checks canEnter, calls enter, and the node's exit moves
 * the flow on.
 */
package welvevan

/** One step of a [WorkFlow]: entered when it [canEnter], it calls exit when it is done. */
interface WorkNode {
    fun canEnter(): Boolean
    fun enter(workFlow: WorkFlow, context: Any?)
    fun exit(workFlow: WorkFlow, context: Any?)
}

/** The screen a first-run flow runs on. */
interface ActivityCallback
