package com.dalbenix.nhealthywalk.ui.clock

import ads.AdHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import app.result.Failure
import app.result.Success
import app.ui.misc.ViewModelLookup
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.api.model.SportClockBean
import com.dalbenix.nhealthywalk.databinding.ActivitySportClockBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch

/**
 * Today's sport clock-in. Opened with clockIn = true (after the opener's ad) it clocks in at once
 * unless already done; otherwise it shows the state and clocks in on the button.
 */
class SportClockActivity : BaseActivity<ActivitySportClockBinding>() {

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, ClockViewModel::class) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivitySportClockBinding.inflate(inflater)

    override fun initView() {
        setClickListener(binding.ivBack) { finish() }
        setClickListener(binding.btnClock) { lifecycleScope.launch { clockIn() } }
    }

    override fun initData() {
        lifecycleScope.launch {
            val result = viewModel.getSportClock(SPORT_TYPE)
            val done = result is Success<*> && (result.data as SportClockBean).getStatus() == 1
            showStatus(done)
            if (!done && intent.getBooleanExtra(EXTRA_CLOCK_IN, false)) clockIn()
        }
    }

    override fun loadAd() {
        AdHelper.loadBanner(this, binding.adContainer)
    }

    private suspend fun clockIn() {
        when (val result = viewModel.sportClock()) {
            is Success<*> -> {
                showStatus(true)
                toast("打卡成功")
            }
            is Failure<*> -> toast(result.error.msg ?: "打卡失败，请重试")
        }
    }

    private fun showStatus(done: Boolean) {
        binding.tvStatus.text = if (done) "今日已打卡" else "今日未打卡"
        binding.btnClock.text = if (done) "已打卡" else "打卡"
        binding.btnClock.isEnabled = !done
    }

    companion object {
        const val EXTRA_CLOCK_IN = "clockIn"

        /** The home pages' sport clock-in is type 0. */
        const val SPORT_TYPE = 0

        fun startActivity(context: Context, clockIn: Boolean) {
            val intent = Intent(context, SportClockActivity::class.java).putExtra(EXTRA_CLOCK_IN, clockIn)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
