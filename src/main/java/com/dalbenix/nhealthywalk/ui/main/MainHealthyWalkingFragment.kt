/*
 * A StepPageFragment home page with kinds 5, 10 and 5 that adds the clock-in streaks. initView
 * starts WalkingStreakCollector in lifecycleScope. The two card buttons go to
 * MainWalkClickListener cases 0 and 1. stepTimerTask and refreshTimer only forward to the base
 * class's timerTask and timer, so a write through either name changes the same state that
 * onDestroy cancels.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.ui.actions.MainWalkClickListener
import app.ui.actions.WalkingStreakCollector
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.FragmentMainHealthyWalkingBinding
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * A walking home page: today's steps against the target, and the clock-in streak of each task
 * type with the longest one.
 */
class MainHealthyWalkingFragment : StepPageFragment<FragmentMainHealthyWalkingBinding>() {

    override val connectionKind = 5
    override val permissionKind = 10
    override val launchTaskId = 5

    /**
     * Unlike clockViewModel, this is the Lazy itself, so callers read .value; NONE means the first
     * access must come from a single thread.
     */
    val stepViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    private val clockViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    val clockViewModel: ClockViewModel get() = clockViewModelLazy.value

    /** The service poll, under the names FragmentServiceConnection uses for this page. */
    var stepTimerTask: TimerTask?
        get() = timerTask
        set(value) {
            timerTask = value
        }

    /**
     * The same forwarding for the Timer; onDestroy cancels whatever this holds at that moment.
     */
    var refreshTimer: Timer?
        get() = timer
        set(value) {
            timer = value
        }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentMainHealthyWalkingBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initListeners() {
        setClickListener(binding.card.tvReviseTarget) { MainWalkClickListener(this, 0).invoke(it) }
        setClickListener(binding.card.tvGetStep) { MainWalkClickListener(this, 1).invoke(it) }
    }

    override fun initView() {
        // The streak load starts with the view and is cancelled along with the fragment's
        // lifecycle.
        lifecycleScope.launch { WalkingStreakCollector(this@MainHealthyWalkingFragment).execute() }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    /**
     * Names used from outside for the base class's service start, permission request and step
     * display.
     */
    fun startStepSensor(steps: Int) = startStepService(steps)

    fun checkActivityPermission() = requestStepPermission()

    fun updateSportData(steps: Int) = showSteps(steps)

    override fun showSteps(steps: Int) {
        // Service replies can come after onDestroyView; a null binding drops them.
        val binding = _binding ?: return
        binding.card.showSteps(steps, needsPermission())
    }
}
