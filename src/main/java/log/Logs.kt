/*
 * Logs.tree is one shared Tree holding one LogRouter, and tag and error only forward to that
 * router.
 */
package log

import app.dialog2.LogRouter

/** The app's log: [tree] routes to the planted log trees (LogHolder). */
object Logs {
    val tree = Tree()

    class Tree {
        private val router = LogRouter()

        /** Sets the tag of this thread's next message. */
        fun tag(tag: String) = router.setTag(tag)

        /** Logs [t] with its stack trace. */
        fun error(t: Throwable) = router.errorThrowable(t)
    }
}
