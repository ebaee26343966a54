/*
 * Shows a seven-day step line chart in a dialog, like the first variant but with the chart styled
 * in initView. That styling makes the chart static: touch, drag and scaling are off, and grid
 * background, borders, description, right axis and legend are hidden. initData calls
 * loadChartData, which fetches seven days of steps through SportViewModel in lifecycleScope and,
 * on Success, passes the list to showStepDays to draw on this chart.
 */
package com.dalbenix.nhealthywalk.dialog

import android.graphics.Color
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogStepDaysLineChat2Binding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import kb.ViewClickBinder
import kotlinx.coroutines.launch
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.SevenDaysBean
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

class StepDaysLineChatDialog2 : BaseDialogFragment<DialogStepDaysLineChat2Binding>() {

    private val viewModel: SportViewModel by viewModel()

    fun loadChartData() {
        // The loader is a suspend function, so it needs a coroutine; lifecycleScope cancels the
        // fetch once the dialog's lifecycle is destroyed.
        lifecycleScope.launch {
            loadLineChartDataCoroutine(this@StepDaysLineChatDialog2)
        }
    }

    override fun initView() {
        with(binding) {
            ViewClickBinder.onClick(closeIv) {
                dismiss()
            }

            // binding is the same receiver as the enclosing with block, so this is the same
            // lineChart that showStepDays later draws on.
            val lineChart = binding.lineChart
            lineChart.setDrawGridBackground(false)
            lineChart.setDrawBorders(false)
            lineChart.setScaleEnabled(false)
            // With touch off, the chart only displays data, and the drag and scale settings around
            // it have no input to act on.
            lineChart.setTouchEnabled(false)
            lineChart.setDragEnabled(false)
            lineChart.description.isEnabled = false

            // Only the left Y axis is left for reading the step values.
            lineChart.axisRight.isEnabled = false
            lineChart.legend.isEnabled = false

            // 设置默认的“无数据”提示文字
            lineChart.setNoDataText("没有数据")
            // The colour is resolved through the app-wide context from AppHelpers, not the
            // fragment's own context.
            lineChart.setNoDataTextColor(com.bumptech.glide.AppHelpers.appContext().getColor(R.color.primaryColor))


            // 禁用默认 X 轴
            lineChart.xAxis.setDrawAxisLine(false)
            // axisLineColor takes effect only while the axis line is drawn, and the line above
            // turns it off.
            lineChart.xAxis.axisLineColor = Color.parseColor("#F9A449")
            lineChart.xAxis.gridColor = Color.parseColor("#EEE9DE")

            // Labels stay on even with the axis line hidden; labelCount 2 asks for about two
            // X-axis labels, in black at 12f.
            lineChart.xAxis.setDrawLabels(true)
            lineChart.xAxis.labelCount = 2
            lineChart.xAxis.textSize = 12f
            lineChart.xAxis.textColor = Color.parseColor("#000000")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogStepDaysLineChat2Binding.inflate(layoutInflater)
    }

    override fun initData() {
        loadChartData()
    }

    /** Draws the last seven days' steps from the server; a failed load leaves the chart's no-data text. */
    private suspend fun loadLineChartDataCoroutine(dialog: StepDaysLineChatDialog2) {
        val result = viewModel.fetchSevenDaysSteps()
        if (result is Success<*>) {
            // The cast assumes every Success from fetchSevenDaysSteps carries a SevenDaysBean; the
            // binding is read through the passed dialog, which here is always this instance.
            showStepDays(dialog.binding.lineChart, (result.data as SevenDaysBean).getList())
        }
    }

    companion object {
        const val initialOffset = 0
    }
}
