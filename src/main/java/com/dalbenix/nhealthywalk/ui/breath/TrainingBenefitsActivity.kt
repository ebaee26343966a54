/*
 * Shows a static page whose content sits below the status bar, with a back button and an ad load.
 * The layout is bound by hand: each required view is looked up in turn, and the first missing one
 * raises an exception naming its resource. initBackHandler registers no callback of its own.
 */
package com.dalbenix.nhealthywalk.ui.breath

import ads.AdHelper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import clicks.BreatheInfoBackListener
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingBenefitsBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import app.dialog2.ScreenUtils as DisplayUtil
import viewext.setClickListenerWithDelay

class TrainingBenefitsActivity : BaseActivity<ActivityTrainingBenefitsBinding>() {
    /**
     * id tracks the view being checked, so the exception reports the first missing resource.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainingBenefitsBinding {
        val view = inflater.inflate(R.layout.activity_training_benefits, null, false)
        var id = R.id.fl_top
        if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_top) != null) {
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
            if (ivBack != null) {
                id = R.id.ll_root
                val llRoot = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_root)
                if (llRoot != null) {
                    id = R.id.tv_title
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                        // fl_top and tv_title must be present, but only the root, ivBack and
                        // llRoot are kept in the binding.
                        return ActivityTrainingBenefitsBinding(view as ConstraintLayout, ivBack, llRoot)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        with(binding) {
            // Pushes the content below the status bar by adding its height to `ContextHelpers.dpToPx(10)`.
            llRoot.setPadding(
                llRoot.paddingLeft,
                DisplayUtil.getStatusBarHeight(this@TrainingBenefitsActivity) + ContextHelpers.dpToPx(10),
                llRoot.paddingRight,
                llRoot.paddingBottom,
            )
            // The back click goes to a shared listener built with this activity and 17, with
            // repeat clicks within 200 ms going through the delayed listener.
            ivBack.setClickListenerWithDelay(200L, action = BreatheInfoBackListener(this@TrainingBenefitsActivity, 17))

            AdHelper.load(this@TrainingBenefitsActivity)
        }
    }

    override fun initBackHandler() {}
}
