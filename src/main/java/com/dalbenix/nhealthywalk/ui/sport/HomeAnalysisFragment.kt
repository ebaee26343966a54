/*
 * Shows the user's saved body measurements with a BMI category, and two line charts built from the
 * entries of the view model's homeList flow. initView sets up the tab switch and the navigation
 * buttons, starts collecting homeList and styles both charts. refreshData reads the stored
 * measurements into text views, and runs from initData and again from onResume. Both charts fill
 * their data from the single chartValues buffer, one after the other, and both read their x-axis
 * labels from chartLabels.
 */
package com.dalbenix.nhealthywalk.ui.sport

import ads.AdHelper
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.dialog.PrefsHelper
import com.csks.healthysteps.R
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.dalbenix.nhealthywalk.databinding.FragmentHomeAnalysisBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.gyf.immersionbar.ImmersionBar
import java.text.DecimalFormat
import java.text.Format

class HomeAnalysisFragment :
    BaseLazyFragment<FragmentHomeAnalysisBinding>() {

    private val viewModel by viewModel<BodyDataViewModel>()

    var firstLoad = true

    /**
     * Scratch buffer that is refilled for each chart in turn: first with calorie values, then with
     * step values.
     */
    private val chartValues = ArrayList<Float>()
    /**
     * Holds each entry's index as text and is filled only in the calorie pass. The step chart's
     * formatter reads these same labels.
     */
    private val chartLabels = ArrayList<String>()

    override fun initData() {
        refreshData()
    }

    override fun initView() {
        // Pushes the content below the status bar: its height plus the value that dpToPx(10)
        // returns.
        viewBinding.root.updatePadding(
            top = ImmersionBar.getStatusBarHeight(requireContext()) + com.bumptech.glide.ContextHelpers.dpToPx(10)
        )

        // The body tab starts out selected. Each click handler below sets both tabs' selection and
        // both pages' visibility, so one tab and one page stay active together.
        viewBinding.tvBody.isSelected = true
        setClickListenerWithDelay(200L, viewBinding.llBody) {
            viewBinding.tvBody.isSelected = true
            viewBinding.tvMotion.isSelected = false
            viewBinding.llPageBody.visibility = View.VISIBLE
            viewBinding.llPageMontor.visibility = View.GONE
        }
        setClickListenerWithDelay(200L, viewBinding.llMotion) {
            viewBinding.tvBody.isSelected = false
            viewBinding.tvMotion.isSelected = true
            viewBinding.llPageBody.visibility = View.GONE
            viewBinding.llPageMontor.visibility = View.VISIBLE
        }

        setClickListenerWithDelay(200L, viewBinding.btnBodySet) {
            startActivity(Intent(requireActivity(), BodyDataActivity::class.java))
        }
        setClickListenerWithDelay(200L, viewBinding.llRecord) {
            startActivity(Intent(requireActivity(), SportLogActivity::class.java))
        }
        setClickListenerWithDelay(200L, viewBinding.llMoreRun) {
            // This entry and the one below open the same activity. They differ only in the "type"
            // extra, 1 here and 3 below.
            val intent = Intent(requireActivity(), SportDoubleLogActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        setClickListenerWithDelay(200L, viewBinding.llMoreWalk) {
            val intent = Intent(requireActivity(), SportDoubleLogActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }


        // Each emission rebuilds both charts from the latest list. Clearing the buffers and the
        // charts first keeps points from an older emission from surviving.
        lifecycleScope.launch {
            viewModel.homeList.collect {
                chartValues.clear()
                chartLabels.clear()
                viewBinding.lineChart.clear()
                viewBinding.lineChartWalk.clear()

                // The label list grows in step with the value list, so label i is the string "i".
                // For example, three entries give the labels "0", "1" and "2".
                it.forEachIndexed { index, todayRunBean ->
                    chartLabels.add(index.toString())
                    // Adding .0f makes each entry a Float, as the list holds.
                    chartValues.add(todayRunBean.goalCaloric + .0f)
                }

                // A chart gets data only when there are at least two points. With zero or one
                // entry it stays cleared and shows its no-data text.
                if (chartValues.size > 1) {
                    LineDataSet(
                        chartValues.mapIndexed { index, value -> Entry(index.toFloat(), value) },
                        "",
                    ).apply {
                        setDrawCircles(false)
                        lineWidth = 3f
                        color = Color.parseColor("#F8894E")
                        fillColor = Color.parseColor("#F6B350")
                        setDrawFilled(true)
                        cubicIntensity = .25f
                        // Draws the points as a smoothed cubic curve with a filled area under it
                        // and no point markers.
                        mode = LineDataSet.Mode.CUBIC_BEZIER

                        viewBinding.lineChart.data = LineData(this)
                    }

                    viewBinding.lineChart.invalidate()
                }

                // walk
                chartValues.clear()
                // The step values are taken from the list in reverse order, so x = 0 is the list's
                // last entry. The calorie chart instead starts from the first entry.
                it.reversed().map {
                    it.goalStep + .0f
                }.forEach { step ->
                    chartValues.add(step)
                }

                if (chartValues.size > 1) {
                    LineDataSet(
                        chartValues.mapIndexed { index, value -> Entry(index.toFloat(), value) },
                        "",
                    ).apply {
                        setDrawCircles(false)
                        lineWidth = 3f
                        color = Color.parseColor("#FF6252")
                        fillColor = Color.parseColor("#FF6252")
                        setDrawFilled(true)
                        cubicIntensity = .25f
                        mode = LineDataSet.Mode.CUBIC_BEZIER

                        viewBinding.lineChartWalk.data = LineData(this)
                    }

                    viewBinding.lineChartWalk.invalidate()
                }
            }
        }


        // Both charts are display-only: touch, drag and scaling are off, and the description,
        // right axis and legend are hidden. This setup can run after the collector starts, because
        // it only changes styling.
        viewBinding.lineChart.apply {
            setDrawGridBackground(false)
            setDrawBorders(false)
            setScaleEnabled(false)
            setTouchEnabled(false)
            setDragEnabled(false)
            description.isEnabled = false
            axisRight.isEnabled = false
            legend.isEnabled = false
            setNoDataText("没有数据").apply {
                setNoDataTextColor(com.bumptech.glide.AppHelpers.appContext().getColor(R.color.mainColor))
            }
            xAxis.apply {
                setDrawGridLines(false)
                axisLineColor = Color.parseColor("#F9A449")
                setDrawAxisLine(true)
                gridColor = Color.parseColor("#EEE9DE")
                // Asks for about two x-axis labels, so only a few index labels appear along the
                // axis.
                labelCount = 2
                textSize = 12f
                textColor = Color.parseColor("#8A8A8A")
                valueFormatter = object : ValueFormatter() {
                    // Truncates the axis value to an index into chartLabels. Any index outside the
                    // list, such as a negative one or one past the end, gets an empty label.
                    override fun getFormattedValue(value: Float): String =
                        chartLabels.getOrNull(value.toInt()) ?: ""
                }
            }
        }


        viewBinding.lineChartWalk.apply {
            setDrawGridBackground(false)
            setDrawBorders(false)
            setScaleEnabled(false)
            setTouchEnabled(false)
            setDragEnabled(false)
            description.isEnabled = false
            axisRight.isEnabled = false
            legend.isEnabled = false
            setNoDataText("没有数据").apply {
                setNoDataTextColor(com.bumptech.glide.AppHelpers.appContext().getColor(R.color.mainColor))
            }
            xAxis.apply {
                setDrawGridLines(false)
                axisLineColor = Color.parseColor("#F9A449")
                setDrawAxisLine(true)
                gridColor = Color.parseColor("#EEE9DE")
                labelCount = 2
                textSize = 12f
                textColor = Color.parseColor("#8A8A8A")
                valueFormatter = object : ValueFormatter() {
                    // Reads the labels built in the calorie pass. For the step chart, x = 2
                    // therefore shows "2" even though its points are in reverse order.
                    override fun getFormattedValue(value: Float): String =
                        chartLabels.getOrNull(value.toInt()) ?: ""
                }
            }
        }

    }
    override fun loadAd() {
        // Places a banner in adContainer. The base class decides when this is called.
        AdHelper.loadBanner(requireActivity(), viewBinding.adContainer)
    }

    fun refreshData() {
        // 身高体重
        viewBinding.tvWeight.text = buildString {
            // Each measurement is read as a String and shown with its unit. Weight and height fall
            // back to "0.0", the other measurements to "--".
            append(PrefsHelper.get("0.0", "NSTEP_WEIGHT") as String)
            append("kg")
        }
        viewBinding.tvHeight.text = buildString {
            append(PrefsHelper.get("0.0", "NSTEP_HEIGHT") as String)
            append("cm")
        }

        // 三围数据

        viewBinding.tvWaist.text = buildString {
            append(PrefsHelper.get("--", "NSTEP_WAIST") as String)
            append("cm")
        }
        viewBinding.tvHip.text = buildString {
            append(PrefsHelper.get("--", "NSTEP_HIP") as String)
            append("cm")
        }
        // 四肢数据

        viewBinding.tvBigLeg.text = buildString {
            append(PrefsHelper.get("--", "NSTEP_BIG_LEG") as String)
            append("cm")
        }
        viewBinding.tvSmallLeg.text = buildString {
            append(PrefsHelper.get("--", "NSTEP_SMALL_LEG") as String)
            append("cm")
        }

        // Compares all six keys with the same defaults used above. The button gets one text only
        // when every key still equals its default, and the other text as soon as any measurement
        // has been saved.
        if (
            PrefsHelper.get("0.0", "NSTEP_WEIGHT") == "0.0" &&
            PrefsHelper.get("0.0", "NSTEP_HEIGHT") == "0.0" &&
            PrefsHelper.get("--", "NSTEP_WAIST") == "--" &&
            PrefsHelper.get("--", "NSTEP_HIP") == "--" &&
            PrefsHelper.get("--", "NSTEP_BIG_LEG") == "--" &&
            PrefsHelper.get("--", "NSTEP_SMALL_LEG") == "--"
        ) {
            viewBinding.btnBodySet.text = "添加数据"
        } else {
            viewBinding.btnBodySet.text = "修改数据"
        }

        // bmi = 体重(kg)/身高(m)²
        try {
            // BMI is computed only when neither height nor weight equals "0.0". Otherwise the
            // value shows "--" and the category label is hidden.
            if (
                PrefsHelper.get("0.0", "NSTEP_HEIGHT") != "0.0" &&
                PrefsHelper.get("0.0", "NSTEP_WEIGHT") != "0.0"
            ) {
                // Height in centimetres is converted to metres. For example, 170 → 1.7 m and
                // 1.7² = 2.89, so a weight of 65 gives 65 / 2.89 ≈ 22.49. A height that is not a
                // number throws here, and the catch shows "--".
                val bmi = (PrefsHelper.get("0.0", "NSTEP_HEIGHT") as String)
                    .toFloat()
                    .div(100f).let {
                        val heightSquared = it * it
                        val weight =
                            (PrefsHelper.get("0.0", "NSTEP_WEIGHT") as String)
                                .toFloat()
                        println("cqwweight------>$weight")
                        weight / heightSquared
                    }
                // Keeps at most one decimal and drops a trailing zero. For example, 22.49 shows as
                // "22.5" and 22.0 shows as "22".
                val format: Format = DecimalFormat("#.#")
                viewBinding.tvBmi.text = format.format(bmi)
                viewBinding.tvState.visibility = View.VISIBLE
                // Normal is 18.5 up to 25, overweight 25 up to 30 and obese is 30 or more. A
                // value below 18.5 falls through to the last branch.
                if (bmi.toDouble() in 18.5..<25.0) {
                    viewBinding.tvState.text = "正常"
                    // Recolours the label's background shape when shapeBuilder is non-null, then
                    // applies it back to the same view. Each category branch below does the same
                    // with its own colour.
                    viewBinding.tvState.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#39C63C"))
                        it.into(viewBinding.tvState)
                    }
                } else if (bmi.toDouble() in 25.0..<30.0) {
                    viewBinding.tvState.text = "超重"
                    viewBinding.tvState.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#FF8247"))
                        it.into(viewBinding.tvState)
                    }
                } else if (bmi >= 30) {
                    viewBinding.tvState.text = "肥胖"
                    viewBinding.tvState.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#FF6252"))
                        it.into(viewBinding.tvState)
                    }
                } else {
                    viewBinding.tvState.text = "过轻"
                    viewBinding.tvState.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#E360FF"))
                        it.into(viewBinding.tvState)
                    }
                }
            } else {
                viewBinding.tvBmi.text = "--"
                viewBinding.tvState.visibility = View.GONE
            }
        } catch (e: Exception) {
            // Any exception raised while parsing or computing leaves the same state as missing
            // data: "--" with the category hidden.
            viewBinding.tvBmi.text = "--"
            viewBinding.tvState.visibility = View.GONE
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflates the layout binding for this fragment. The base class reads the views through
        // viewBinding.
        return FragmentHomeAnalysisBinding.inflate(inflater)
    }

    /**
     * Refreshing here picks up values saved in BodyDataActivity once the user returns to
     * this page.
     */
    override fun onResume() {
        // Calls refreshData again when the fragment resumes, so the shown text and the BMI match
        // the stored values each time the page returns.
        super.onResume()
        refreshData()
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
