/*
 * Hosts three lists, each fed by an adapter from PlanAdapterFactory: built-in types scroll
 * horizontally, user types sit in a three-column grid, and plans run vertically. refreshPlans
 * fills all three from PlanViewModel, first on lazy load and again after a type is added. A
 * separate button opens the running-plan list.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import com.dalbenix.nhealthywalk.databinding.FragmentPlanBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import plan.ui.callbacks.PlanAdapterFactory
import plan.ui.callbacks.PlanStore

/**
 * Plans: the built-in plan types, the types the user added (with the "add a type" cell) and the
 * plans. A type opens its time screen, which adds a plan; a plan can be finished (tap) or deleted
 * (long press). Everything reloads on each resume.
 */
class PlanFragment : BaseLazyFragment<FragmentPlanBinding>() {

    private val planViewModel: PlanViewModel by koinViewModel()

    /**
     * The factory result is cast to the expected adapter class; lazy creation defers this until
     * initView attaches it.
     */
    val typeAdapter by lazy { PlanAdapterFactory(this, 2).invoke() as PlanTypeAdapter }

    val customTypeAdapter by lazy { PlanAdapterFactory(this, 1).invoke() as PlanCustomTypeAdapter }

    val contentAdapter by lazy { PlanAdapterFactory(this, 0).invoke() as PlanContentAdapter }

    /**
     * Gives code that holds this fragment access to its PlanViewModel.
     */
    fun viewModel(): PlanViewModel = planViewModel

    override fun inflateBinding(inflater: LayoutInflater): FragmentPlanBinding = FragmentPlanBinding.inflate(inflater)

    override fun initView() {
        binding.rvType.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvType.adapter = typeAdapter
        binding.rvCustomType.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.rvCustomType.adapter = customTypeAdapter
        binding.rvContent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvContent.adapter = contentAdapter
        setClickListenerWithDelay(200L, binding.tvRunPlan) {
            startActivity(Intent(requireContext(), PlanListRunActivity::class.java))
        }
    }

    override fun onLazyLoad() {
        refreshPlans()
    }

    /** Adds the plan type [name] typed in the add-type dialog, then reloads. */
    fun addPlanType(name: String) {
        // A false result means the name was refused, and the toast reports it as already existing;
        // the lists reload either way.
        if (!PlanStore.addPlanType(name)) {
            com.bumptech.glide.UiHelpers.toast(this, "该类型已存在")
        }
        refreshPlans()
    }

    /** Reloads the plan types and the plans. */
    fun refreshPlans() {
        // Each call reloads from storage, so changes written through PlanViewModel show only after
        // this runs.
        typeAdapter.setList(planViewModel.builtInTypes())
        customTypeAdapter.setList(planViewModel.customTypes())
        contentAdapter.setList(planViewModel.planContents())
    }
}
