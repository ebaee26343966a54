package welvevan

/**
 * Holds the ordered nodes, the current node and the finish callback.
 */
class WorkFlow(
    val nodes: List<WorkNode>,
    val onFinish: () -> Unit,
) {
    /**
     * The node currently running. It stays null until one is assigned.
     */
    var node: WorkNode? = null
}
