/*
 * Shows a seven-day step line chart in a dialog. initData calls loadChartData, which starts a
 * coroutine that asks SportViewModel for seven days of steps and, on Success, hands the list and
 * the binding's lineChart to showStepDays. initView only wires the close icon to dismiss, so the
 * chart keeps its default look.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogStepDaysLineChatBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import kb.ViewClickBinder
import kotlinx.coroutines.launch
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.SevenDaysBean
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

class StepDaysLineChatDialog : BaseDialogFragment<DialogStepDaysLineChatBinding>() {

    private val viewModel: SportViewModel by viewModel()

    fun loadChartData() {
        // The loader is a suspend function, so it needs a coroutine; lifecycleScope cancels the
        // fetch once the dialog's lifecycle is destroyed.
        lifecycleScope.launch {
            loadChartDataCoroutine(this@StepDaysLineChatDialog)
        }
    }

    override fun initView(){
        with(binding) {
            ViewClickBinder.onClick(closeIv) {
                dismiss()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogStepDaysLineChatBinding.inflate(layoutInflater)
    }

    override fun initData() {
        loadChartData()
    }

    /** Draws the last seven days' steps from the server; a failed load leaves the chart's no-data text. */
    private suspend fun loadChartDataCoroutine(dialog: StepDaysLineChatDialog) {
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
