/*
 * Shows today's drink-water clock-in and the saved height and weight on a lazily loaded page.
 * initView fills the two fields from PrefsHelper and shows the BMI. The save button goes through
 * ActionDispatcher case 11. The drink button asks ClockViewModel for the current status and passes
 * the result to updateDrinkWater. onLazyLoad runs DrinkWaterLoader for the first fill, and loadAd
 * puts a banner into adContainer.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.daily.SaveBodyInfoAction
import app.dialog.PrefsHelper
import app.dispatch2.ActionDispatcher
import app.result.Failure
import app.result.Success
import app.ui.actions.DrinkWaterLoader
import app.ui.misc.ViewModelLookup
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.databinding.FragmentDailyLifeBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import kotlinx.coroutines.launch

/**
 * Daily life: today's drink-water clock-in (how many users clocked in, own state and time) and the
 * body data (height and weight, saved after an ad, with the BMI).
 */
class DailyLifeFragment : BaseLazyFragment<FragmentDailyLifeBinding>() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread,
     * as it does from the main-thread listeners here; callers read it through .value.
     */
    val clockViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentDailyLifeBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initView() {
        // "0.0" is both the default and the marker for a value never saved: an unsaved field stays
        // empty, but showBmi still receives the "0.0" strings.
        val height = PrefsHelper.get("0.0", "NSTEP_HEIGHT")
        val weight = PrefsHelper.get("0.0", "NSTEP_WEIGHT")
        if (height != "0.0") binding.etHeight.setText(height)
        if (weight != "0.0") binding.etWeight.setText(weight)
        SaveBodyInfoAction.showBmi(binding, height, weight)
    }

    override fun initListeners() {
        setClickListener(binding.btnSave, ActionDispatcher(11, binding, this))
        setClickListener(binding.btnDrink) {
            lifecycleScope.launch {
                // Each tap fetches the status again; the coroutine runs in lifecycleScope, so it
                // is cancelled if the fragment is destroyed before the call returns.
                when (val result = clockViewModel.value.getDrinkWaterStatus()) {
                    is Success<*> -> {
                        // The cast assumes the success payload is a DrinkWater; any other payload
                        // type throws ClassCastException here.
                        val data = result.data as DrinkWater
                        updateDrinkWater(data.getUserNum(), data.getStatus(), data.getTime())
                        toast("打卡成功")
                    }
                    is Failure<*> -> toast(result.error.msg ?: "打卡失败，请重试")
                }
            }
        }
    }

    override fun onLazyLoad() {
        lifecycleScope.launch { DrinkWaterLoader(this@DailyLifeFragment).load() }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    /** Shows the drink-water clock-in: [userNum] users clocked in, own [status] (1 done) at [time]. */
    fun updateDrinkWater(userNum: Int, status: Int, time: String) {
        // The result can arrive after onDestroyView, when _binding is null, and the update is then
        // skipped.
        val binding = _binding ?: return
        binding.tvDrinkUsers.text = "今日已有${userNum}人打卡"
        // The time line appears only when status is 1 and time is non-empty; status 1 with an
        // empty time still shows the not-clocked-in text.
        binding.tvDrinkTime.text = if (status == 1 && time.isNotEmpty()) "打卡时间：$time" else "今日未打卡"
        binding.btnDrink.text = if (status == 1) "已打卡" else "喝水打卡"
        // Once the clock-in is done the button is disabled, so the same page cannot send a second
        // tap.
        binding.btnDrink.isEnabled = status != 1
    }
}
