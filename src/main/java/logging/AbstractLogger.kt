/*
 * Filters messages by level: log passes a message to the subclass's write only when its level is
 * at least minLevel.
 */
package logging

abstract class AbstractLogger(var minLevel: LogLevel) {
    fun debug(msg: String) {
        log(LogLevel.DEBUG, msg)
    }

    abstract fun write(level: LogLevel, msg: String)

    fun isEnabled(level: LogLevel): Boolean = minLevel <= level

    fun log(level: LogLevel, msg: String) {
        if (isEnabled(level)) write(level, msg)
    }
}
