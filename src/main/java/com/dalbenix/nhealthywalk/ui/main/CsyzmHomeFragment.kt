/*
 * Fills the StepPageFragment hooks for one step home page: three fixed kinds, the binding, a
 * banner ad and how steps are drawn. The card's two buttons either start the step permission
 * request or open the target dialog. A chosen target is stored in MMKV under TargetCount.
 * showSteps passes the count and needsPermission() to the card.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.dialog.MmkvStore
import app.dialog.showReviseTargetCountDialog
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.FragmentHomeStepsBinding
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/** A step home page: today's steps against the target, with km, time and kcal. */
class CsyzmHomeFragment : StepPageFragment<FragmentHomeStepsBinding>() {

    override val connectionKind = 1
    override val permissionKind = 6
    override val launchTaskId = 0

    val sportViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    /**
     * The return type is the base ViewBinding, while binding.card below still resolves to the home
     * steps layout.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentHomeStepsBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initListeners() {
        // This button only starts the permission request; the card learns the outcome through
        // needsPermission() on the next showSteps.
        setClickListener(binding.card.tvGetStep) { requestStepPermission() }
        setClickListener(binding.card.tvReviseTarget) {
            // The dialog's value is cast to Number and truncated by toInt, so 8000.0 stores 8000.
            // A value that is not a Number throws ClassCastException here.
            showReviseTargetCountDialog(requireContext()) { value ->
                MmkvStore.put((value as Number).toInt(), "TargetCount")
                showSteps(0)
            }
        }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    override fun showSteps(steps: Int) {
        // Once the view is destroyed, _binding is null and a late step update is dropped rather
        // than touching a dead view.
        val binding = _binding ?: return
        binding.card.showSteps(steps, needsPermission())
    }
}
