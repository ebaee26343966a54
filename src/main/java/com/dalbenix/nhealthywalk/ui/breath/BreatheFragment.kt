/*
 * Builds the breathing home page. initView wires each tappable view to a BreatheClickHandler that
 * carries a kind number. initData hands data collection to BreatheFragmentCollector for the life
 * of the view. openCategory starts TrainingActivity with the chosen category and title.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import breathe.BreatheClickHandler
import breathe.BreatheFragmentCollector
import breathe.TranTabEnum
import com.dalbenix.nhealthywalk.databinding.FragmentBreatheBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import kotlinx.coroutines.launch

/**
 * The breathing home: totals (reloaded on each resume), the eight categories, the records and
 * the two info pages.
 */
class BreatheFragment : BaseLazyFragment<FragmentBreatheBinding>() {

    /**
     * A Lazy rather than a delegate, so callers read viewModel.value; scoped to this fragment.
     */
    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    override fun inflateBinding(inflater: LayoutInflater): FragmentBreatheBinding =
        FragmentBreatheBinding.inflate(inflater)

    override fun initView() {
        // Kinds as BreatheClickHandler routes them.
        val clicks = with(binding) {
            // tvRecordMore shares kind 3 with clRecord, so both lead to the same place.
            listOf(
                clDecompression to 0, clReduceAppetite to 1, clQuitSmoking to 2, clRecord to 3,
                clBenefits to 4, tvBenefitsMore to 5, clQuestions to 6, tvQuestionsMore to 7,
                clClearMind to 8, clRelax to 9, clCalm to 10, clEnergy to 11, clHarmonious to 12,
                tvRecordMore to 3,
            )
        }
        clicks.forEach { (view, kind) -> setClickListenerWithDelay(200L, view, BreatheClickHandler(this, kind)) }
    }

    override fun initData() {
        // Launched in the view's lifecycle scope, so collection stops with the view and starts
        // again from the next view's initData.
        viewLifecycleOwner.lifecycleScope.launch { BreatheFragmentCollector(this@BreatheFragment).collect() }
    }

    companion object {
        /** Opens a training session of [category], titled [title]. */
        fun openCategory(fragment: BreatheFragment, category: TranTabEnum, title: String) {
            // requireContext throws if the fragment is not attached. The category extra needs
            // TranTabEnum to be Serializable or Parcelable.
            val intent = Intent(fragment.requireContext(), TrainingActivity::class.java)
            intent.putExtra("TranTabEnum", category)
            intent.putExtra("trainTitle", title)
            fragment.startActivity(intent)
        }
    }
}
