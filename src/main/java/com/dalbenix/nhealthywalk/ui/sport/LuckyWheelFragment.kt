package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.FragmentLuckyWheelBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.common.setClickListenerWithDelay
import app.dialog.PrefsHelper
import app.ui.actions.BackClickListener

class LuckyWheelFragment : BaseLazyFragment<FragmentLuckyWheelBinding>() {

    var hasSpun = false

    var startAngle = 0f
    var endAngle = 0f

    override fun initData() {

    }

    override fun initView() {
        // 抽奖
        setClickListenerWithDelay(200L, binding.btnWheelPoint, BackClickListener(this, 8))
        // The button shrinks to 90% scale while pressed.
        PrefsHelper.applyPressScale(binding.btnWheelPoint, 0.9f)

    }

    override fun loadAd() {

    }

    // 使用 Fragment 自身的 LayoutInflater，而非传入的参数
    override fun inflateBinding(inflater: LayoutInflater): FragmentLuckyWheelBinding =
        FragmentLuckyWheelBinding.inflate(layoutInflater)

    override fun onResume() {
        super.onResume()
        // Applied again on every resume, so the bar setting holds after returning to this
        // fragment.
        val immersionBar = ImmersionBar.with(requireActivity())
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
    }
}
