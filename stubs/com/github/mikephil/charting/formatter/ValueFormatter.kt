// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): turns an
// axis value into its label.
package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

abstract class ValueFormatter {
    /**
     * Rounds to one decimal, while the library returns String.valueOf(value).
     */
    open fun getFormattedValue(value: Float): String = DecimalFormat("#.#").format(value)
}
