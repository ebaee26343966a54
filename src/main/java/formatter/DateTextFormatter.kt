/*
 * The year is left unpadded, while month and day get two digits, so 3 becomes 03 and 12 stays 12.
 */
package formatter

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter

/** Labels the date wheels with their units, e.g. "2024年", "03月", "05日"; [kind] names the caller. */
class DateTextFormatter(private val kind: Int) : DateFormatter {
    override fun formatYear(year: Int): String = "${year}年"

    override fun formatMonth(month: Int): String = "%02d月".format(month)

    override fun formatDay(day: Int): String = "%02d日".format(day)
}
