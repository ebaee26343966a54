/*
 * One of the StepPageFragment home pages. The base class handles the step service, the permission
 * and the uploads; this page supplies its three kinds, its binding and the step card. The target,
 * permission and knowledge clicks go to HealthWalkClickHandler cases 0, 1 and 2.
 */
package com.dalbenix.nhealthywalk.ui.main

import ads.AdHelper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.common.show
import app.ui.actions.HealthWalkClickHandler
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.FragmentHomeStepsBinding
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/**
 * A walking home page: today's steps against the target, with km, time and kcal, and a link to
 * the walking knowledge page.
 */
class MainHealthyWalkFragment : StepPageFragment<FragmentHomeStepsBinding>() {

    /**
     * The kinds handed to FragmentServiceConnection, SharedCallback and StepUploadTask for this
     * page.
     */
    override val connectionKind = 4
    override val permissionKind = 9
    override val launchTaskId = 4

    private val sportViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, SportViewModel::class) }

    val sportViewModel: SportViewModel get() = sportViewModelLazy.value

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentHomeStepsBinding.inflate(inflater)

    override fun needsStatusBarPadding(): Boolean = true

    override fun initListeners() {
        show(binding.tvKnowledge)
        setClickListener(binding.card.tvReviseTarget) { HealthWalkClickHandler(this, 0).invoke(it) }
        setClickListener(binding.card.tvGetStep) { HealthWalkClickHandler(this, 1).invoke(it) }
        setClickListener(binding.tvKnowledge) { HealthWalkClickHandler(this, 2).invoke(it) }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    /**
     * Aliases of the base class's permission request and step display under this page's own names.
     */
    fun requestActivityRecognitionPermission() = requestStepPermission()

    fun refreshStepProgress(steps: Int) = showSteps(steps)

    override fun showSteps(steps: Int) {
        // Steps can arrive from the service poll after onDestroyView, when _binding is null; they
        // are dropped then.
        val binding = _binding ?: return
        binding.card.showSteps(steps, needsPermission())
    }
}
