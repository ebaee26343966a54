/*
 * A mutable holder for one pixel size, 0 until it is set.
 */
package tb

/** The text size, in pixels, that a formatted duration is shown in. */
class SpanTextSize {
    var textSize: Int = 0
}
