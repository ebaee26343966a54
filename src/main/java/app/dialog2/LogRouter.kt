/*
 * Sends each logging call on to every tree in LogHolder.trees, so one call reaches all registered
 * outputs. setTag stores the tag in each tree's per-thread slot, and that tree's next log call on
 * the same thread reads it.
 */
package app.dialog2

class LogRouter : LogTree() {

    override fun info(message: String?, vararg args: Any?) {
        for (logTree in LogHolder.trees) {
            logTree.info(message, *args)
        }
    }

    override fun errorWithException(e: Exception?, message: String?, vararg args: Any?) {
        for (logTree in LogHolder.trees) {
            logTree.errorWithException(e, message, *args)
        }
    }

    override fun error(message: String?, vararg args: Any?) {
        for (logTree in LogHolder.trees) {
            logTree.error(message, *args)
        }
    }

    override fun errorThrowable(t: Throwable?) {
        for (logTree in LogHolder.trees) {
            logTree.errorThrowable(t)
        }
    }

    override fun write(priority: Int, tag: String?, message: String) {
        // The forwarding overrides never call log on this router, so write is not reached through
        // them, but a direct log call on the router ends here with AssertionError.
        throw AssertionError()
    }

    fun setTag(tag: String) {
        for (logTree in LogHolder.trees) {
            logTree.tag.set(tag)
        }
    }
}
