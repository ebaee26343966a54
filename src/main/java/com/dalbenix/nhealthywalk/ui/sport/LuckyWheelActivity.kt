/*
 * Runs a lucky wheel screen that pads its root below the status bar, loads a full-screen ad and a
 * banner ad, and hands clicks to WheelClickListener. The back button and the wheel pointer each
 * get a listener built with a different int. Spin state starts idle with the pointer at angle 0.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import com.bumptech.glide.ContextHelpers
import com.dalbenix.nhealthywalk.databinding.ActivityLuckWheelBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import ads.AdHelper
import app.common.setClickListenerWithDelay
import app.dialog.PrefsHelper
import app.sport.actions.WheelClickListener
import com.gyf.immersionbar.ImmersionBar

class LuckyWheelActivity : BaseActivity<ActivityLuckWheelBinding>() {

    var isSpinning = false
    var pointerAngle = 0f

    var stopTurns = 0f

    override fun initView() {
        // 动态设置状态栏高度
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val additionalPadding = ContextHelpers.dpToPx(10)
        // Top padding equals the status bar height plus 10dp, so content never sits under the bar.
        binding.root.setPadding(
            binding.root.paddingLeft,
            additionalPadding + statusBarHeight,
            binding.root.paddingRight,
            binding.root.paddingBottom
        )
        // 返回按钮
        setClickListenerWithDelay(200L, binding.ivBack, WheelClickListener(this, 0))
        // 加载广告
        AdHelper.loadActivityAd(
            this
        )
        AdHelper.loadBannerAd(
            this,
            binding.flAd
        )
    }

    override fun initListeners() {
        // Pressing the pointer shrinks it to 0.9 scale, and clicks pass through a 200L delay.
        setClickListenerWithDelay(200L, binding.btnWheelPoint, WheelClickListener(this, 1))
        PrefsHelper.applyPressScale(binding.btnWheelPoint, 0.9f)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityLuckWheelBinding =
        ActivityLuckWheelBinding.inflate(inflater)
}
