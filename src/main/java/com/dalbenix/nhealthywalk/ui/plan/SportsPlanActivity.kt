/*
 * Shows the sports plans through BrisaTroAdAdapter, with an empty view when there are none.
 * Tapping an open plan opens a confirm dialog whose PlanConfirmCallback gets this activity and the
 * plan. Loading is left to SportsPlanResumeCollector, launched in initData.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import app.dialog.showBrisaTroDialog
import com.dalbenix.nhealthywalk.databinding.ActivitySportsPlanBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.BrisaTroAdAdapter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import plan.ui.callbacks.AdListener
import plan.ui.callbacks.PlanConfirmCallback
import plan.ui.callbacks.SportsPlanResumeCollector

/**
 * The sports plans, with ads between the rows. Tapping an open plan asks to finish it; "add" opens
 * AddBrisaTroActivity. The list reloads on every resume.
 */
class SportsPlanActivity : BaseActivity<ActivitySportsPlanBinding>() {

    /**
     * Exposed as the Lazy itself, so code holding it calls .value to get the Koin view model.
     */
    val planViewModel: Lazy<PlanViewModel> = viewModel()

    /**
     * An AdListener with no overrides is passed in.
     */
    val adapter: BrisaTroAdAdapter by lazy { BrisaTroAdAdapter(this, object : AdListener {}) }

    override fun inflateBinding(inflater: LayoutInflater): ActivitySportsPlanBinding =
        ActivitySportsPlanBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The empty view is inflated against rvList without being attached, so it takes the
        // RecyclerView's layout params.
        adapter.emptyView = layoutInflater.inflate(com.csks.healthysteps.R.layout.layout_empty_view, binding.rvList, false)
        adapter.attachRecyclerView(binding.rvList)
        // Only plans with status 0 react; finished ones (status 1) do nothing on tap.
        adapter.itemClickListener = { plan, _ ->
            if (plan.status == 0) {
                showBrisaTroDialog(this, true, PlanConfirmCallback(0, this, plan))
            }
        }
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(200L, binding.btnAdd) {
            startActivity(Intent(this, AddBrisaTroActivity::class.java))
        }
    }

    override fun initData() {
        val collector = SportsPlanResumeCollector(this)
        // lifecycleScope ties the collector to this activity's lifetime.
        lifecycleScope.launch { collector(this) }
    }

    companion object {
        /**
         * Opens this screen from any caller's context.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SportsPlanActivity::class.java))
        }
    }
}
