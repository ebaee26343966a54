/*
 * Negative input counts as 0, and from one hour on the seconds are dropped, so 7265 gives "2小时1分".
 */
package utils

object DurationFormat {
    /** Seconds as text: "45秒", "3分5秒", "1小时2分". */
    fun format(seconds: Int): String {
        val s = maxOf(seconds, 0)
        return when {
            s < 60 -> "${s}秒"
            s < 3600 -> "${s / 60}分${s % 60}秒"
            else -> "${s / 3600}小时${s % 3600 / 60}分"
        }
    }
}
