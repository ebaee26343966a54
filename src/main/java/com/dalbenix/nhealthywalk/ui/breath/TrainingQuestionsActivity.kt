/*
 * Shows a static page with the generated binding's inflate. It pads the content below the status
 * bar, wires back clicks to the shared listener with 18, and loads an ad; initBackHandler
 * registers no callback.
 */
package com.dalbenix.nhealthywalk.ui.breath

import ads.AdHelper
import android.view.LayoutInflater
import clicks.BreatheInfoBackListener
import com.bumptech.glide.ContextHelpers
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingQuestionsBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import app.dialog2.ScreenUtils as DisplayUtil
import viewext.setClickListenerWithDelay

class TrainingQuestionsActivity : BaseActivity<ActivityTrainingQuestionsBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainingQuestionsBinding =
        ActivityTrainingQuestionsBinding.inflate(inflater)

    override fun initView() {
        with(binding) {
            // The top padding is the status-bar height plus ContextHelpers.dpToPx(10); the other
            // sides keep their values.
            llRoot.setPadding(
                llRoot.paddingLeft,
                DisplayUtil.getStatusBarHeight(this@TrainingQuestionsActivity) + ContextHelpers.dpToPx(10),
                llRoot.paddingRight,
                llRoot.paddingBottom,
            )
            ivBack.setClickListenerWithDelay(200L, action = BreatheInfoBackListener(this@TrainingQuestionsActivity, 18))

            AdHelper.load(this@TrainingQuestionsActivity)
        }
    }

    override fun initBackHandler() {}
}
