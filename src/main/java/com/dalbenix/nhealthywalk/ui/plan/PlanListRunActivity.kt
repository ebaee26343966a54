/*
 * Lists the running plans with PlanContentListAdapter and wires the back, add and long-press
 * actions to handler classes. A collector started in initData keeps the list in step with
 * PlanRunViewModel.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import app.sport.actions.ActivityViewModelProvider
import com.dalbenix.nhealthywalk.databinding.ActivityPlanListRunBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch
import plan.ui.callbacks.PlanListRunClickHandler
import plan.ui.callbacks.PlanListRunResumeCollector

/** The running plans: add one, or long-press one to delete it. Reloads on every resume. */
class PlanListRunActivity : BaseActivity<ActivityPlanListRunBinding>() {

    /**
     * The provider result is cast to PlanRunViewModel on access through runViewModel.
     */
    private val viewModelLazy = lazy(ActivityViewModelProvider(this, 0))

    private val adapter = PlanContentListAdapter()

    /**
     * These public accessors hand the adapter and view model to code that holds only this
     * activity, such as the handlers constructed with this.
     */
    fun runAdapter(): PlanContentListAdapter = adapter

    fun runViewModel(): PlanRunViewModel = viewModelLazy.value as PlanRunViewModel

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlanListRunBinding =
        ActivityPlanListRunBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The long-press callback receives both the adapter and this activity.
        adapter.setOnItemLongClickListener(com.google.android.exoplayer2.analytics.SharedCallback(0, adapter, this))
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack, PlanListRunClickHandler(this, 0))
        setClickListenerWithDelay(200L, binding.tvAdd, PlanListRunClickHandler(this, 1))
    }

    override fun initData() {
        val collector = PlanListRunResumeCollector(this)
        // lifecycleScope cancels the collector when the activity is destroyed.
        lifecycleScope.launch { collector(this) }
    }
}
