/*
 * Joins two strings while tolerating null, so concat(null, "a") gives "a".
 */
package util

object StringUtils {
    /** [first] (nothing when null) followed by [second]. */
    fun concat(first: String?, second: String): String = first.orEmpty() + second
}
