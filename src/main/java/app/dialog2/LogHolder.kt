/*
 * CopyOnWriteArrayList lets trees be added while others iterate the list.
 */
package app.dialog2

import java.util.concurrent.CopyOnWriteArrayList

/** The log trees [LogRouter] forwards to. */
object LogHolder {
    val trees: MutableList<LogTree> = CopyOnWriteArrayList()
}
