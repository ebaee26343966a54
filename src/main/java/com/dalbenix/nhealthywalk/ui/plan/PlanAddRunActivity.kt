/*
 * Collects a running plan's name, distance and daily time from the form and validates them on
 * save. A valid plan is appended through PlanRunViewModel, and the screen then closes.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.view.LayoutInflater
import app.common.setClickListenerWithDelay
import app.sport.actions.ActivityViewModelProvider
import com.dalbenix.nhealthywalk.databinding.ActivityPlanAddRunBinding
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import com.dalbenix.nhealthywalk.ui.BaseActivity

/** Adds a running plan: a name, a distance in km and a daily time. */
class PlanAddRunActivity : BaseActivity<ActivityPlanAddRunBinding>() {

    /**
     * The provider yields the view model lazily; save casts it to PlanRunViewModel when it is
     * first needed.
     */
    private val viewModelLazy = lazy(ActivityViewModelProvider(this, 3))

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlanAddRunBinding =
        ActivityPlanAddRunBinding.inflate(inflater)

    override fun initView() {
        binding.npHour.minValue = 0
        binding.npHour.maxValue = 23
        // The hour picker covers 0–23 and opens at 7; the minute picker covers 0–59.
        binding.npHour.value = 7
        binding.npMinute.minValue = 0
        binding.npMinute.maxValue = 59
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(200L, binding.btnSave) { save() }
    }

    private fun save() {
        val title = binding.etTitle.text.toString().trim()
        val distance = binding.etDistance.text.toString().trim().toFloatOrNull()
        when {
            title.isEmpty() -> com.bumptech.glide.UiHelpers.toast(this, "请输入计划名称")
            // Unparseable text gives null and is rejected like anything below 0.1; "5" is accepted
            // and stored as the string "5.0".
            distance == null || distance < 0.1f -> com.bumptech.glide.UiHelpers.toast(this, "输入公里数不可小于0.1")
            else -> {
                // The current time in millis becomes the plan's timestamp, which later identifies
                // it.
                val plan = PlanContentCopyEntity(
                    timestamp = System.currentTimeMillis(), title = title, distance = distance.toString(),
                    hour = binding.npHour.value, minute = binding.npMinute.value
                )
                (viewModelLazy.value as PlanRunViewModel).addPlan(plan)
                finish()
            }
        }
    }
}
