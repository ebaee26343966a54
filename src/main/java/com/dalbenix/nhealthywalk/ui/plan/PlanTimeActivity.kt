/*
 * Reads the plan type and name from the intent and fills the hour, minute and duration pickers
 * with the last time saved for that name. On save it stores the time and adds a plan through
 * PlanViewModel.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.view.LayoutInflater
import app.common.setClickListenerWithDelay
import com.dalbenix.nhealthywalk.databinding.ActivityPlanTimeBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Sets the daily time and duration of a plan type (extras "type", and "name" for the types the
 * user added) and adds the plan.
 */
class PlanTimeActivity : BaseActivity<ActivityPlanTimeBinding>() {

    private val viewModel: PlanViewModel by viewModel()

    private val type by lazy { intent.getIntExtra("type", 0) }

    /**
     * Types 1–5 use their built-in name; any other type falls back to the "name" extra, or to
     * empty when that extra is absent.
     */
    private val name by lazy { PlanViewModel.builtInName(type) ?: intent.getStringExtra("name").orEmpty() }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlanTimeBinding =
        ActivityPlanTimeBinding.inflate(inflater)

    override fun initView() {
        binding.tvTitle.text = name + "计划"
        binding.npHour.minValue = 0
        binding.npHour.maxValue = 23
        binding.npMinute.minValue = 0
        binding.npMinute.maxValue = 59
        binding.npDuration.minValue = 1
        binding.npDuration.maxValue = DURATIONS.size
        // The duration picker runs from 1 to 8, and a picker value v maps to DURATIONS[v-1],
        // labelled in minutes.
        binding.npDuration.displayedValues = DURATIONS.map { "${it}分钟" }.toTypedArray()
        val time = viewModel.planTime(type, name)
        binding.npHour.value = time?.hour ?: 7
        binding.npMinute.value = time?.minute ?: 0
        // With no saved time the defaults are 07:00 and 30 minutes (index 3, so picker value 4). A
        // saved duration missing from DURATIONS gives index -1, which is coerced to picker value
        // 1, that is, 10 minutes.
        binding.npDuration.value = DURATIONS.indexOf(time?.duration ?: 30).coerceAtLeast(0) + 1
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(200L, binding.btnSave) {
            // Without a name nothing is saved and the screen just closes.
            if (name.isEmpty()) {
                finish()
                return@setClickListenerWithDelay
            }
            viewModel.savePlanTime(
                type, name, binding.npHour.value, binding.npMinute.value, DURATIONS[binding.npDuration.value - 1]
            )
            com.bumptech.glide.UiHelpers.toast(this, "计划已添加")
            finish()
        }
    }

    companion object {
        val DURATIONS = listOf(10, 15, 20, 30, 45, 60, 90, 120)
    }
}
