// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data.LineDataSet): the
// points of one line and how LineChart draws it.
package com.github.mikephil.charting.data

import android.graphics.Color

class LineDataSet(entries: List<Entry>, val label: String) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    /** Sorted by x, as the chart draws them left to right. */
    val entries: List<Entry> = entries.sortedBy { it.x }

    var color = Color.rgb(140, 234, 255)
    var fillColor = Color.rgb(140, 234, 255)
    /** Alpha (0-255) of the filled area under the line. */
    var fillAlpha = 85
    /** Line width in dp, clamped to 0.2..10 as the library does. */
    var lineWidth = 2.5f
        set(value) {
            field = value.coerceIn(0.2f, 10f)
        }
    /** Smoothness of a cubic line, clamped to 0.05..1. */
    var cubicIntensity = 0.2f
        set(value) {
            field = value.coerceIn(0.05f, 1f)
        }
    var mode = Mode.LINEAR
    var isDrawCirclesEnabled = true
        private set
    var isDrawFilledEnabled = false
        private set

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawFilled(filled: Boolean) {
        isDrawFilledEnabled = filled
    }

    /**
     * An empty set gives 0 here, while MPAndroidChart keeps its starting Float.MAX_VALUE minimum
     * and -Float.MAX_VALUE maximum.
     */
    val xMin get() = entries.minOfOrNull { it.x } ?: 0f
    val xMax get() = entries.maxOfOrNull { it.x } ?: 0f
    val yMin get() = entries.minOfOrNull { it.y } ?: 0f
    val yMax get() = entries.maxOfOrNull { it.y } ?: 0f
}
