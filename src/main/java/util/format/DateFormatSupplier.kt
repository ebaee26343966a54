/*
 * Supplies a new SimpleDateFormat on each call, with the pattern chosen by an integer code, and
 * the companion holds one preset supplier per code. Every formatter uses Locale.CHINA. Because
 * each call builds a fresh instance, callers never share one formatter object.
 */
package util.format

import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatSupplier(private val formatType: Int) :
    () -> SimpleDateFormat {

    companion object {
        val HOUR_MINUTE = DateFormatSupplier(0)    // HH:mm
        val MONTH_DAY_HOUR_MINUTE = DateFormatSupplier(1)  // MM/dd HH:mm
        val DATE_DASH = DateFormatSupplier(2)        // yyyy-MM-dd
        val DATE_SLASH = DateFormatSupplier(3)      // yyyy/MM/dd
        val DATE_TIME_DASH =
            DateFormatSupplier(4)  // yyyy-MM-dd HH:mm
        val MONTH_DAY = DateFormatSupplier(5)       // MM/dd
    }

    fun createFormatter(): SimpleDateFormat {
        // Codes 0 to 4 map to their own patterns. Any other value, including 5 and negatives,
        // falls back to MM/dd, so MONTH_DAY formats a date such as March 7 as 03/07.
        return when (formatType) {
            0 -> SimpleDateFormat("HH:mm", Locale.CHINA)
            1 -> SimpleDateFormat("MM/dd HH:mm", Locale.CHINA)
            2 -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            3 -> SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
            4 -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
            else -> SimpleDateFormat("MM/dd", Locale.CHINA)
        }
    }

    override fun invoke(): SimpleDateFormat {
        return createFormatter()
    }
}
