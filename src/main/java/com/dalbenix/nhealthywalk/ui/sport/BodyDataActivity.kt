/*
 * Shows the six body fields filled from their stored values and, on save, writes each field back
 * to MMKV before sending height and weight to the server. The pairs in fields drive both the load
 * in initView and the store in saveBodyData, so a new field needs one more pair there. defaultOf
 * is the shared marker of an unset value and is also used by BodyDataListActivity.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.dialog.MmkvStore
import app.dispatch2.ActionDispatcher
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.databinding.ActivityBodyDataBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch

/**
 * Adds or edits the body data: height and weight (also sent to the server as a weight record) and
 * waist, hip, thigh and calf, kept in MMKV (NSTEP_*). Saving goes through an ad (ActionDispatcher
 * kind 15), which then calls [saveBodyData].
 */
class BodyDataActivity : BaseActivity<ActivityBodyDataBinding>() {

    private val viewModel by lazy { ViewModelProvider(this)[BodyDataViewModel::class.java] }

    /**
     * Rebuilt from the current binding on every read; each pair ties an input to the MMKV key it
     * loads from and saves to.
     */
    private val fields: List<Pair<EditText, String>>
        get() = with(binding) {
            listOf(etHeight to "NSTEP_HEIGHT", etWeight to "NSTEP_WEIGHT", etWaist to "NSTEP_WAIST", etHip to "NSTEP_HIP",
                etBigLeg to "NSTEP_BIG_LEG", etSmallLeg to "NSTEP_SMALL_LEG")
        }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityBodyDataBinding.inflate(inflater)

    override fun initView() {
        fields.forEach { (edit, key) ->
            val value = MmkvStore.get(defaultOf(key), key) as String
            // An unset key leaves its input empty instead of showing "0.0" or "--".
            if (value != defaultOf(key)) edit.setText(value)
        }
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(500L, binding.tvSave, ActionDispatcher(15, this, null))
    }

    /** Stores the values (an empty field goes back to "not set") and sends height and weight. */
    fun saveBodyData() {
        fields.forEach { (edit, key) ->
            val text = edit.text.toString().trim()
            // A blank input stores the key's default: an empty waist field saves "--" and an empty
            // height saves "0.0".
            MmkvStore.put(text.ifEmpty { defaultOf(key) }, key)
        }
        val height = binding.etHeight.text.toString().trim()
        val weight = binding.etWeight.text.toString().trim()
        lifecycleScope.launch {
            // The weight record is sent only when both inputs are filled. The toast and finish
            // follow the request whatever it returns.
            if (height.isNotEmpty() && weight.isNotEmpty()) viewModel.addWeight(height, weight)
            toast("保存成功")
            finish()
        }
    }

    companion object {
        /** The "not set" value of a key: "0.0" for height and weight, "--" for the others. */
        fun defaultOf(key: String) = if (key == "NSTEP_HEIGHT" || key == "NSTEP_WEIGHT") "0.0" else "--"
    }
}
