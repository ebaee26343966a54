package com.dalbenix.nhealthywalk.dialog

import android.graphics.Color
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.SevenDaysItem
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/** Puts one point per day on [chart], labelled with the day's date. */
internal fun showStepDays(chart: LineChart, days: List<SevenDaysItem>) {
    if (days.isEmpty()) {
        chart.clear()
        return
    }
    val entries = days.mapIndexed { index, day -> Entry(index.toFloat(), day.getSteps().toFloat()) }
    val dataSet = LineDataSet(entries, "步数").apply {
        color = chart.context.getColor(R.color.primaryColor)
        fillColor = Color.parseColor("#80245BF4")
        setDrawFilled(true)
    }
    chart.xAxis.valueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = days.getOrNull(value.toInt())?.getDate() ?: ""
    }
    chart.data = LineData(dataSet)
    chart.invalidate()
}
