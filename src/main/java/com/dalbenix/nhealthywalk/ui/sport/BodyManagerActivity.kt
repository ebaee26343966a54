/*
 * Edits a whole-number height and weight held under their own Int keys, separate from the NSTEP_*
 * strings of BodyDataActivity. The save button's work is handed to ActionDispatcher, which
 * receives both the binding and the activity.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.dialog.MmkvStore
import app.dispatch2.ActionDispatcher
import app.sport.actions.BodyManagerClickListener
import com.dalbenix.nhealthywalk.databinding.ActivityBodyManagerBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/**
 * Height and weight in whole cm / kg (MMKV KEY_HEIGHT, KEY_WEIGHT). With values saved, the button
 * reads "清空" and clears them; after an edit it reads "保存" and saves (ActionDispatcher kind 16).
 */
class BodyManagerActivity : BaseActivity<ActivityBodyManagerBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityBodyManagerBinding.inflate(inflater)

    override fun initView() {
        val height = MmkvStore.get(0, "KEY_HEIGHT") as Int
        val weight = MmkvStore.get(0, "KEY_WEIGHT") as Int
        // Both values must be positive to be shown: a height of 170 with a weight of 0 leaves the
        // inputs empty and the button on "保存".
        if (height > 0 && weight > 0) {
            binding.etHeight.setText(height.toString())
            binding.etWeight.setText(weight.toString())
            binding.tvSave.text = "清空"
        } else {
            binding.tvSave.text = "保存"
        }
        // Any non-empty edit switches the label to "保存"; emptying a field does not switch it back.
        binding.etHeight.doAfterTextChanged { if (it?.isNotEmpty() == true) binding.tvSave.text = "保存" }
        binding.etWeight.doAfterTextChanged { if (it?.isNotEmpty() == true) binding.tvSave.text = "保存" }
        setClickListenerWithDelay(200L, binding.tvSave, ActionDispatcher(16, binding, this))
        // Back and the BMI link share one listener class, told apart by the second argument.
        setClickListenerWithDelay(200L, binding.ivBack, BodyManagerClickListener(this, 0))
        setClickListenerWithDelay(200L, binding.tvBmi, BodyManagerClickListener(this, 1))
    }
}
