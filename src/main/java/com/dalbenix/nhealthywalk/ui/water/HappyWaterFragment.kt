/*
 * Shows today's cups, the goal and the records, all read from DrinkWaterViewModel by refreshView.
 * The three buttons go to WaterWheelClick instances told apart by their second argument.
 * refreshView is public and can be called by code outside the class.
 */
package com.dalbenix.nhealthywalk.ui.water

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.FragmentHappyWaterBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.viewmodel.DrinkWaterViewModel
import water.HappyDrinkAdapterFactory
import water.WaterWheelClick

/**
 * Drinking water: the cups recorded today against the daily goal (set on the cup wheel after an
 * ad), recording cups, and the list of records.
 */
class HappyWaterFragment : BaseLazyFragment<FragmentHappyWaterBinding>() {

    /**
     * NONE takes no lock, so the first read must not race between threads.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, DrinkWaterViewModel::class) }

    private val adapter by lazy(LazyThreadSafetyMode.NONE, HappyDrinkAdapterFactory.instance)

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentHappyWaterBinding.inflate(inflater)

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initListeners() {
        setClickListener(binding.btnGoal, WaterWheelClick(this, 0))
        setClickListener(binding.btnAdd, WaterWheelClick(this, 1))
        setClickListener(binding.ivBack, WaterWheelClick(this, 2))
    }

    override fun initData() = refreshView()

    fun refreshView() {
        // When the view is not yet made or already gone, the call does nothing.
        val binding = _binding ?: return
        binding.tvTodayCups.text = "今日已喝${viewModel.todayCups()}杯"
        binding.tvGoal.text = "目标：${viewModel.goal()}杯"
        // setList replaces the whole list rather than adding to it.
        adapter.setList(viewModel.records())
    }
}
