/*
 * Both helpers treat negative seconds as 0, so formatTime(-5) gives "00:00" and 3725 seconds gives
 * "62:05".
 */
package util

import java.util.Locale

object TimeUtils {
    /** Seconds as "mm:ss" (minutes may exceed 59): 75 gives "01:15". */
    fun formatTime(seconds: Int): String {
        val s = maxOf(seconds, 0)
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
    }

    /** Whole minutes in [seconds]. */
    fun toMinutes(seconds: Int): Int = maxOf(seconds, 0) / 60
}
