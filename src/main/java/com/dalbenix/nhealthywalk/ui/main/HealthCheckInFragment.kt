/*
 * A check-in page that remembers today's check-in by storing the day under KEY_CHECK_IN_DAY in
 * MmkvStore. initView compares the stored day with AppUtils.today() to restore the done state. The
 * button runs CheckInCoroutine in lifecycleScope. showCheckedIn records the day and locks the
 * button.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.dialog.MmkvStore
import app.ui.actions.CheckInCoroutine
import app.ui.misc.ViewModelLookup
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.databinding.FragmentHealthCheckInBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import kotlinx.coroutines.launch

/** The daily health check-in: one tap a day, sent to the server. */
class HealthCheckInFragment : BaseLazyFragment<FragmentHealthCheckInBinding>() {

    /**
     * LazyThreadSafetyMode.NONE means no lock, so the first access must happen on a single thread.
     */
    private val clockViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    val clockViewModel: ClockViewModel get() = clockViewModelLazy.value

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentHealthCheckInBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initView() {
        // Compares whole day strings, so a check-in stored on an earlier day leaves the button
        // enabled.
        if (MmkvStore.get("", KEY_CHECK_IN_DAY) == AppUtils.today()) showCheckedIn()
    }

    override fun initListeners() {
        setClickListener(binding.btnCheckIn) {
            lifecycleScope.launch { CheckInCoroutine(this@HealthCheckInFragment).execute() }
        }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    /** Marks today as checked in, here and for the next visit. */
    fun showCheckedIn() {
        // Saved before the binding check, so the day is kept even when the view is already gone.
        MmkvStore.put(AppUtils.today(), KEY_CHECK_IN_DAY)
        // After onDestroyView, _binding is null and only the stored day changes.
        val binding = _binding ?: return
        binding.tvStatus.text = "今日已打卡"
        binding.btnCheckIn.text = "已打卡"
        binding.btnCheckIn.isEnabled = false
    }

    companion object {
        const val KEY_CHECK_IN_DAY = "HealthCheckInDay"
    }
}
