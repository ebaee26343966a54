package tb

/** The text size, in pixels, that a formatted duration is shown in. */
class DurationFormatter {
    var textSize: Int = 0
}
