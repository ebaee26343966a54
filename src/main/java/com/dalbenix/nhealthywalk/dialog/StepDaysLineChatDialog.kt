package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.DialogStepDaysLineChatBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import kb.ViewClickBinder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

class StepDaysLineChatDialog : BaseDialogFragment<DialogStepDaysLineChatBinding>() {

    private val viewModel: SportViewModel by viewModel()

    /**
     * Runs in lifecycleScope, so loading is cancelled when this dialog is destroyed.
     */
    fun loadChartData() {
        lifecycleScope.launch {
            loadChartDataCoroutine(this@StepDaysLineChatDialog)
        }
    }

    override fun initView(){
        with(binding) {
            // The close icon only dismisses the dialog and does nothing else.
            ViewClickBinder.onClick(closeIv) {
                dismiss()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return DialogStepDaysLineChatBinding.inflate(layoutInflater)
    }

    companion object {
        const val initialOffset = 0
    }
}
