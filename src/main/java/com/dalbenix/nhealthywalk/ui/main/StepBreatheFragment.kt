/*
 * A StepPageFragment home page with kinds 6, 11 and 6 that adds breathing training and the sport
 * clock-in. Every clickable view is paired with a case id and sent to StepBreatheAction, which
 * works with this page's view models and clockStatus. initView launches refreshClockStatusOnResume
 * in lifecycleScope. startBreath opens TrainingActivity with the chosen BreathType and title.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.ui.actions.StepBreatheAction
import app.ui.actions.refreshClockStatusOnResume
import app.ui.misc.ViewModelLookup
import breath.BreathType
import com.dalbenix.nhealthywalk.databinding.FragmentStepBreatheBinding
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import kotlinx.coroutines.launch

/**
 * A step home page with breathing training: today's steps against the target, the training
 * record, the seven-day step chart, sport clock-in, BMI and the four breathing exercises.
 */
class StepBreatheFragment : StepPageFragment<FragmentStepBreatheBinding>() {

    override val connectionKind = 6
    override val permissionKind = 11
    override val launchTaskId = 6

    /**
     * Lazy handles read through .value; NONE means no lock, so the first access must come from a
     * single thread.
     */
    val sportViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    val clockViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    /** Whether today's sport clock-in is done; refreshed on every resume. */
    var clockStatus = false

    /**
     * A read-only view of clockStatus for callers.
     */
    val isClockIn: Boolean get() = clockStatus

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentStepBreatheBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initView() {
        lifecycleScope.launch { refreshClockStatusOnResume(this@StepBreatheFragment) }
    }

    override fun initListeners() {
        // The number, not the view, selects the branch in StepBreatheAction; for example,
        // tvBreath3 sends 11. Ids 4 and 6 are not used here, and changing a pair changes what that
        // view does.
        val clicks = listOf<Pair<View, Int>>(
            binding.tvRecord to 1, binding.card.tvReviseTarget to 2, binding.card.tvGetStep to 3,
            binding.tvClock to 5, binding.tvBmi to 7, binding.tvChart to 8, binding.tvBreath1 to 9,
            binding.tvBreath2 to 10, binding.tvBreath3 to 11, binding.tvBreath4 to 12,
        )
        // Each click builds a new StepBreatheAction with the case id captured by this loop
        // iteration.
        for ((view, caseId) in clicks) {
            setClickListener(view) { StepBreatheAction(this, caseId).invoke(it) }
        }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    /** The step card's button: asks for the step permission, which starts counting once granted. */
    fun onStepTargetClick() = requestStepPermission()

    /**
     * An alias of showSteps under this page's own name.
     */
    fun refreshStepTarget(steps: Int) = showSteps(steps)

    override fun showSteps(steps: Int) {
        // Steps arriving after onDestroyView find _binding null and are dropped.
        val binding = _binding ?: return
        binding.card.showSteps(steps, needsPermission())
    }

    companion object {
        /** Opens the breathing training of [type], titled [title]. */
        fun startBreath(fragment: StepBreatheFragment, type: BreathType, title: String) {
            // Uses requireContext, so call this only while the fragment is attached; otherwise it
            // throws IllegalStateException.
            val intent = Intent(fragment.requireContext(), TrainingActivity::class.java)
            // These extra keys must match the ones TrainingActivity reads.
            intent.putExtra("TranTabEnum", type)
            intent.putExtra("trainTitle", title)
            fragment.startActivity(intent)
        }
    }
}
