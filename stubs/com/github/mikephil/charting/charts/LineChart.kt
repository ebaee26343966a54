// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts.LineChart): draws
// its LineData as lines (straight or cubic, optionally filled) over a left Y axis and a bottom X
// axis with formatted labels; shows the no-data text without data. No gestures or animation.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.text.DecimalFormat

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The description and legend are kept for callers but never drawn here, while MPAndroidChart
     * draws both by default.
     */
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    /**
     * Never drawn here, while MPAndroidChart shows the right Y axis unless it is disabled.
     */
    val axisRight = YAxis()

    private var noDataText = "No chart data available."
    private var noDataTextColor = Color.rgb(247, 189, 51)
    private var drawGridBackground = false
    private var drawBorders = false
    var isTouchEnabled = true
        private set
    var isScaleEnabled = true
        private set
    var isDragEnabled = true
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = context.resources.displayMetrics.density

    fun setNoDataText(text: String) {
        noDataText = text
    }

    fun setNoDataTextColor(color: Int) {
        noDataTextColor = color
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setDrawBorders(enabled: Boolean) {
        drawBorders = enabled
    }

    fun setTouchEnabled(enabled: Boolean) {
        isTouchEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        isScaleEnabled = enabled
    }

    fun setDragEnabled(enabled: Boolean) {
        isDragEnabled = enabled
    }

    /** Drops the data; the chart shows the no-data text. */
    fun clear() {
        data = null
    }

    private fun dp(v: Float) = v * density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val lineData = data
        if (lineData == null || lineData.entryCount == 0) {
            paint.style = Paint.Style.FILL
            paint.color = noDataTextColor
            paint.textSize = dp(12f)
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        val sets = lineData.dataSets.filter { it.entries.isNotEmpty() }
        var xMin = sets.minOf { it.xMin }
        var xMax = sets.maxOf { it.xMax }
        if (xMax == xMin) { xMin -= 1f; xMax += 1f }
        val dataMin = sets.minOf { it.yMin }
        val dataMax = sets.maxOf { it.yMax }
        val span = if (dataMax == dataMin) maxOf(1f, Math.abs(dataMax)) else dataMax - dataMin
        val yMin = dataMin - span * 0.1f
        val yMax = dataMax + span * 0.1f

        // Plot area: room for the left labels and the bottom labels.
        val yLabel = DecimalFormat("#.#")
        paint.textSize = dp(axisLeft.textSize)
        val leftRoom = if (axisLeft.isEnabled && axisLeft.isDrawLabelsEnabled)
            paint.measureText(yLabel.format(yMax)) + dp(6f) else dp(4f)
        paint.textSize = dp(xAxis.textSize)
        val bottomRoom = if (xAxis.isEnabled && xAxis.isDrawLabelsEnabled) paint.textSize + dp(6f) else dp(4f)
        val plot = RectF(
            paddingLeft + leftRoom, paddingTop + dp(8f),
            width - paddingRight - dp(8f), height - paddingBottom - bottomRoom
        )
        if (plot.width() <= 0f || plot.height() <= 0f) return
        fun px(x: Float) = plot.left + (x - xMin) / (xMax - xMin) * plot.width()
        fun py(y: Float) = plot.bottom - (y - yMin) / (yMax - yMin) * plot.height()

        paint.style = Paint.Style.FILL
        if (drawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(plot, paint)
        }
        paint.strokeWidth = dp(1f)
        if (axisLeft.isEnabled) drawYAxis(canvas, plot, yMin, yMax, yLabel)
        // The X axis is always drawn under the plot, while MPAndroidChart's XAxis is placed at the
        // top by default.
        if (xAxis.isEnabled) drawXAxis(canvas, plot, xMin, xMax)
        if (drawBorders) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            canvas.drawRect(plot, paint)
        }
        for (set in sets) drawSet(canvas, set, plot, ::px, ::py)
    }

    /**
     * Labels are spread evenly from yMin to yMax and always formatted as #.#, while MPAndroidChart
     * rounds them to even steps and formats them with the axis's value formatter.
     */
    private fun drawYAxis(canvas: Canvas, plot: RectF, yMin: Float, yMax: Float, format: DecimalFormat) {
        val count = axisLeft.labelCount
        paint.textSize = dp(axisLeft.textSize)
        paint.textAlign = Paint.Align.RIGHT
        for (i in 0 until count) {
            val value = yMin + (yMax - yMin) * i / (count - 1)
            val y = plot.bottom - plot.height() * i / (count - 1)
            if (axisLeft.isDrawGridLinesEnabled) {
                paint.color = axisLeft.gridColor
                canvas.drawLine(plot.left, y, plot.right, y, paint)
            }
            if (axisLeft.isDrawLabelsEnabled) {
                paint.color = axisLeft.textColor
                canvas.drawText(format.format(value), plot.left - dp(3f), y + paint.textSize / 3f, paint)
            }
        }
        if (axisLeft.isDrawAxisLineEnabled) {
            paint.color = axisLeft.axisLineColor
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint)
        }
    }

    private fun drawXAxis(canvas: Canvas, plot: RectF, xMin: Float, xMax: Float) {
        val count = xAxis.labelCount
        paint.textSize = dp(xAxis.textSize)
        paint.textAlign = Paint.Align.CENTER
        for (i in 0 until count) {
            val value = xMin + (xMax - xMin) * i / (count - 1)
            val x = plot.left + plot.width() * i / (count - 1)
            if (xAxis.isDrawGridLinesEnabled) {
                paint.color = xAxis.gridColor
                canvas.drawLine(x, plot.top, x, plot.bottom, paint)
            }
            if (xAxis.isDrawLabelsEnabled) {
                paint.color = xAxis.textColor
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(value), x, plot.bottom + paint.textSize + dp(3f), paint)
            }
        }
        if (xAxis.isDrawAxisLineEnabled) {
            paint.color = xAxis.axisLineColor
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint)
        }
    }

    private fun drawSet(canvas: Canvas, set: LineDataSet, plot: RectF, px: (Float) -> Float, py: (Float) -> Float) {
        val points = set.entries.map { px(it.x) to py(it.y) }
        val path = Path()
        path.moveTo(points[0].first, points[0].second)
        for (i in 1 until points.size) {
            val (x, y) = points[i]
            val (prevX, prevY) = points[i - 1]
            when (set.mode) {
                // Horizontal bezier draws the same curve as cubic here, while MPAndroidChart puts
                // its control points halfway between the points on the X axis.
                LineDataSet.Mode.CUBIC_BEZIER, LineDataSet.Mode.HORIZONTAL_BEZIER -> {
                    // Control points follow the slope through the neighbouring points.
                    val before = points[maxOf(i - 2, 0)]
                    val after = points[minOf(i + 1, points.size - 1)]
                    val k = set.cubicIntensity
                    path.cubicTo(
                        prevX + (x - before.first) * k, prevY + (y - before.second) * k,
                        x - (after.first - prevX) * k, y - (after.second - prevY) * k,
                        x, y
                    )
                }
                LineDataSet.Mode.STEPPED -> {
                    path.lineTo(x, prevY)
                    path.lineTo(x, y)
                }
                LineDataSet.Mode.LINEAR -> path.lineTo(x, y)
            }
        }
        if (set.isDrawFilledEnabled) {
            val fill = Path(path)
            fill.lineTo(points.last().first, plot.bottom)
            fill.lineTo(points[0].first, plot.bottom)
            fill.close()
            paint.style = Paint.Style.FILL
            paint.color = set.fillColor
            paint.alpha = set.fillAlpha
            canvas.drawPath(fill, paint)
            paint.alpha = 255
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(set.lineWidth)
        paint.color = set.color
        canvas.drawPath(path, paint)
        paint.strokeWidth = dp(1f)
        // Circles are always 4dp in the line colour, ignoring the set's circle radius, colours and
        // hole, and no value labels are drawn, while MPAndroidChart draws values by default.
        if (set.isDrawCirclesEnabled) {
            paint.style = Paint.Style.FILL
            for ((x, y) in points) canvas.drawCircle(x, y, dp(4f), paint)
        }
    }
}
