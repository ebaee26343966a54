/*
 * A mutable pair of a number and its unit text, starting at 0 and an empty string.
 */
package r6

/** One part of a duration text: a number and its unit, e.g. 5 and "秒". */
class TimeUnitItem {
    var value: Int = 0
    var unit: String = ""
}
