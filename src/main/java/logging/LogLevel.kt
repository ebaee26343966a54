/*
 * Five constants in ascending order, so their ordinals rank severity.
 */
package logging

/** Log levels, lowest first. */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
