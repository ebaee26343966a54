// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data.LineData): the data
// sets a LineChart shows.
package com.github.mikephil.charting.data

class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()

    val entryCount get() = dataSets.sumOf { it.entries.size }
}
