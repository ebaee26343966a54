/*
 * Each lazy load reads the chosen option set from TurntableStore, puts its options on the wheel
 * and clears the last result. Taps go through TurntableFragmentClickHandler with their own
 * numbers. Where the wheel stops is reported to TurntableResultHandler through rotateListener.
 * selectedIndex mirrors the stored choice so the handlers can read it.
 */
package com.dalbenix.nhealthywalk.ui.tool

import android.view.LayoutInflater
import app.common.setClickListenerWithDelay
import app.tool.handlers.TurntableFragmentClickHandler
import app.tool.handlers.TurntableResultHandler
import app.wheel.LuckyWheel
import com.dalbenix.nhealthywalk.databinding.FragmentTurntableBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/**
 * The decision wheel: spins over the options of the selected set and shows where it stops. The
 * set is chosen in TurntableListFragment; on each resume the wheel reloads it and resets.
 */
class TurntableFragment : BaseLazyFragment<FragmentTurntableBinding>() {

    /** Index of the option set on the wheel. */
    var selectedIndex: Int = 0

    override fun inflateBinding(inflater: LayoutInflater): FragmentTurntableBinding =
        FragmentTurntableBinding.inflate(inflater)

    override fun initView() {
        // Gets the wheel's rotation callbacks.
        binding.luckyWheelView.rotateListener = TurntableResultHandler(this)
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack, TurntableFragmentClickHandler(this, 0))
        setClickListenerWithDelay(200L, binding.ivStart, TurntableFragmentClickHandler(this, 1))
        setClickListenerWithDelay(200L, binding.btnStart, TurntableFragmentClickHandler(this, 2))
        setClickListenerWithDelay(200L, binding.tvList, TurntableFragmentClickHandler(this, 4))
    }

    /**
     * Skipped while the wheel spins, so a spin in progress keeps its options.
     */
    override fun onLazyLoad() {
        if (binding.luckyWheelView.isSpinning) return
        // The store clamps the index, so the lookup below stays within optionSets.
        selectedIndex = TurntableStore.selectedIndex()
        val (title, options) = TurntableStore.optionSets[selectedIndex]
        binding.tvTitle.text = title
        binding.tvResult.text = ""
        // Each option becomes a wheel entry keyed by its position, for example the third option
        // gets index 2.
        binding.luckyWheelView.rewardList = options.mapIndexed { index, option -> LuckyWheel(index, option) }.toMutableList()
        // The handler is run directly, with no clicked view.
        TurntableFragmentClickHandler(this, 5).invoke(null)
    }
}
