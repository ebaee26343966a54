/*
 * Shows the drink-water clock-in and the reminder entries. Taps go to WaterFragmentClickHandler
 * instances told apart by number, and loadDrinkWaterRecord runs on lazy load. updateWaterView sets
 * drinkStatus and the clock-in texts from a user count, a status and a time.
 */
package com.dalbenix.nhealthywalk.ui.water

import ads.AdHelper
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.FragmentWaterBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import kotlinx.coroutines.launch
import water.WaterFragmentClickHandler
import water.loadDrinkWaterRecord

/**
 * Water: today's drink-water clock-in (after an ad, once a day) and the entries to the drink,
 * medicine and sitting reminders and the water knowledge page.
 */
class WaterFragment : BaseLazyFragment<FragmentWaterBinding>() {

    /**
     * Public and lazy, created on the first read of value; NONE takes no lock.
     */
    val clockViewModelLazy = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    /** Today's own drink clock-in state: 0 not yet, 1 done. */
    var drinkStatus = 0

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = FragmentWaterBinding.inflate(inflater)

    override fun initListeners() {
        setClickListener(binding.btnDrink, WaterFragmentClickHandler(this, 1))
        setClickListener(binding.tvWaterRemind, WaterFragmentClickHandler(this, 3))
        setClickListener(binding.tvMedicineRemind, WaterFragmentClickHandler(this, 5))
        setClickListener(binding.tvSitlongRemind, WaterFragmentClickHandler(this, 7))
        setClickListener(binding.tvWaterKnowledge, WaterFragmentClickHandler(this, 9))
    }

    override fun onLazyLoad() {
        // Runs in the fragment's lifecycleScope rather than the view's, so it can finish after the
        // view is gone.
        lifecycleScope.launch { loadDrinkWaterRecord(this@WaterFragment) }
    }

    override fun loadAd() {
        AdHelper.loadBanner(requireActivity(), binding.adContainer)
    }

    companion object {
        /** Shows the drink-water clock-in: [userNum] users clocked in, own [status] (1 done) at [time]. */
        fun updateWaterView(fragment: WaterFragment, userNum: Int, status: Int, time: String) {
            // Stored before the binding check, so the status is kept even when there is no view to
            // draw on.
            fragment.drinkStatus = status
            val binding = fragment._binding ?: return
            binding.tvDrinkUsers.text = "今日已有${userNum}人打卡"
            // The time line appears only for status 1 with a time; status 1 with an empty time, or
            // any other status, shows the not-yet text.
            binding.tvDrinkTime.text = if (status == 1 && time.isNotEmpty()) "打卡时间：$time" else "今日未打卡"
            // Any status other than 1, not only 0, shows the clock-in label.
            binding.btnDrink.text = if (status == 1) "已打卡" else "喝水打卡"
        }
    }
}
