/*
 * Shows the current step, calorie and drink targets and attaches listeners for going back, setting
 * each target and confirming. The three targets are copied from PrefsHelper into mutable fields
 * when the activity object is created, and initData builds its labels from those fields rather
 * than from PrefsHelper. inflateBinding checks each required view in turn and names any view that
 * is missing.
 */
package com.dalbenix.nhealthywalk.ui.home

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeLinearLayout
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.ActivityTargetSetBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import handlers.TargetClickListener
import app.dialog.PrefsHelper
import app.common.setClickListener

class TargetSetActivity : BaseActivity<ActivityTargetSetBinding>() {

    /**
     * Initialized when the activity instance is constructed, before onCreate, so later changes in
     * PrefsHelper are not seen unless these fields are reassigned.
     */
    var stepTarget: Int = PrefsHelper.stepTarget
    var calorieTarget: Int = PrefsHelper.calorieTarget
    var drinkTarget: Int = PrefsHelper.drinkTarget

    override fun initData() {
        // The labels are built from the copied fields, so they show this snapshot rather than a
        // fresh PrefsHelper read.
        viewBinding.tvStep.text = "当前目标${stepTarget}步"
        viewBinding.tvCal.text = "当前目标${calorieTarget}卡"
        viewBinding.tvDrink.text = "当前目标${drinkTarget}杯"
    }

    override fun initListeners() {
        // Passes rlTop to ImmersionBar as the title bar; init applies the setting.
        ImmersionBar.with(this).apply {
            titleBar(viewBinding.rlTop)
        }.init()
        // Each listener is built from this activity and the index given here. The indices used are
        // 0, 2, 4, 6 and 7, which are not consecutive.
        viewBinding.ivBack.run { setClickListener(this, TargetClickListener(this@TargetSetActivity, 0)) }
        viewBinding.btnSetStep.run { setClickListener(this, TargetClickListener(this@TargetSetActivity, 2)) }
        viewBinding.btnSetCal.run { setClickListener(this, TargetClickListener(this@TargetSetActivity, 4)) }
        viewBinding.btnSetDrink.run { setClickListener(this, TargetClickListener(this@TargetSetActivity, 6)) }
        viewBinding.btnConfirm.run { setClickListener(this, TargetClickListener(this@TargetSetActivity, 7)) }
    }

    // 逐个查找必需的子视图，缺失时抛出异常并带上其资源名
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.activity_target_set, null, false)
        // Uses the same pattern as the fragments: missingId is set before each lookup, so the
        // exception below reports the view that was not found.
        var missingId = R.id.btn_confirm
        run {
            val btnConfirm = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_set_cal
            val btnSetCal = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_set_drink
            val btnSetDrink = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_set_step
            val btnSetStep = ViewBindings.findChildViewById<ShapeLinearLayout>(view, missingId) ?: return@run
            missingId = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.rl_top
            val rlTop = ViewBindings.findChildViewById<RelativeLayout>(view, missingId) ?: return@run
            missingId = R.id.tv_cal
            val tvCal = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_drink
            val tvDrink = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tv_step
            val tvStep = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // Reached only after all nine views are found. The root is cast to LinearLayout, so
            // any other root type in activity_target_set fails here.
            return ActivityTargetSetBinding(
                view as LinearLayout,
                btnConfirm, btnSetCal, btnSetDrink, btnSetStep, ivBack, rlTop, tvCal, tvDrink, tvStep
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val ZERO = 0
    }
}
