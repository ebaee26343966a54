/*
 * Shared helpers for the walking pages. walkTarget reads the stored target, and showSteps fills
 * the common step card using that target and the AppUtils step formatters.
 */
package com.dalbenix.nhealthywalk.ui.main

import app.common.hide
import app.common.show
import app.dialog.MmkvStore
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.databinding.LayoutStepCardBinding

/** The step target of the walking home pages ("TargetCount", 6000 until set). */
fun walkTarget(): Int = (MmkvStore.get(6000, "TargetCount") as Number).toInt()

/**
 * Fills the shared step layout: [steps] (0 shows today's stored count) against the target, with
 * km, time and kcal; the permission button shows only while [needsPermission].
 */
fun LayoutStepCardBinding.showSteps(steps: Int, needsPermission: Boolean) {
    val count = if (steps == 0) AppUtils.getTodayStepNumber() else steps
    val target = walkTarget()
    tvTodayStepCount.text = count.toString()
    tvStepTarget.text = "目标：${target}步"
    // Percent of the target in Int arithmetic, clamped to 0..100. For example, 4500 of 6000 gives
    // 75 and 9000 of 6000 gives 100; a target of 0 or below shows 0.
    pbStep.progress = if (target > 0) (count * 100 / target).coerceIn(0, 100) else 0
    tvDistance.text = "${AppUtils.formatDistanceKm(count)}公里"
    // Hours and minutes derived from the step count, joined by a colon.
    tvTime.text = "${AppUtils.formatHours(count)}:${AppUtils.formatMinutesPastHour(count)}"
    tvKcal.text = "${AppUtils.calculateCalories(count)}千卡"
    if (needsPermission) show(tvGetStep) else hide(tvGetStep)
}
