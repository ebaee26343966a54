/*
 * Pads each wheel value to two digits before its unit, so 7 minutes shows as "07分", and values of
 * 100 or more keep all their digits.
 */
package time

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter as WheelTimeFormatter

/** Labels the time wheels of [owner] with their units, e.g. "08时", "05分", "30秒"; [kind] names the caller. */
class TimeFormatter(private val owner: Any, private val kind: Int) : WheelTimeFormatter {
    override fun formatHour(hour: Int): String = "%02d时".format(hour)

    override fun formatMinute(minute: Int): String = "%02d分".format(minute)

    override fun formatSecond(second: Int): String = "%02d秒".format(second)
}
