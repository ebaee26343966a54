// Stand-ins for MPAndroidChart's chart components (com.github.mikephil.charting.components:
// Description, Legend, XAxis, YAxis): the settings LineChart reads when it draws.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled = true
    /** Text size in dp, clamped to 6..24 as the library does. */
    var textSize = 10f
        set(value) {
            // The clamped value is kept in dp, while MPAndroidChart converts it to pixels, so
            // reading textSize back gives dp here.
            field = value.coerceIn(6f, 24f)
        }
    var textColor = Color.BLACK
}

class Description : ComponentBase()

class Legend : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var axisLineColor = Color.GRAY
    var gridColor = Color.rgb(160, 160, 160)
    /** Number of labels, clamped to 2..25. */
    var labelCount = 6
        set(value) {
            field = value.coerceIn(2, 25)
        }
    var valueFormatter: ValueFormatter = object : ValueFormatter() {}
    var isDrawGridLinesEnabled = true
        private set
    var isDrawAxisLineEnabled = true
        private set
    var isDrawLabelsEnabled = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setDrawAxisLine(enabled: Boolean) {
        isDrawAxisLineEnabled = enabled
    }

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }
}

class XAxis : AxisBase()

class YAxis : AxisBase()
