/*
 * Shows the BMI for the height and weight passed in the fragment arguments: it echoes both inputs,
 * divides height by 100 before squaring, prints the result with one decimal and picks one of four
 * result styles and texts by range. inflateBinding builds the binding by hand and throws with the
 * name of the first missing child. initView reads from that binding, so it must run after the
 * binding exists. The arguments are read once, in initView, with 0.0 used when the bundle or a key
 * is absent.
 */
package com.dalbenix.nhealthywalk.ui.home

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.allen.library.shape.ShapeLinearLayout
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.FragmentBmiResultBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.views.StatusBarView

import java.math.RoundingMode
import java.text.DecimalFormat

import app.common.setClickListener

class BmiResultFragment : BaseLazyFragment<FragmentBmiResultBinding>() {

    override fun onLazyLoad() {}

    override fun onLazyUnload() {}
    override fun initView() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        setClickListener(binding.ivBack) {
            back()
        }

        // Two fallbacks apply: getDouble's default covers an absent key and the elvis covers a
        // null bundle. A zero height makes the divisor 0, so bmi becomes Infinity, or NaN when
        // weight is also 0, and either one falls to the else branch.
        val height = arguments?.getDouble("height", 0.0) ?: 0.0
        val weight = arguments?.getDouble("weight", 0.0) ?: 0.0
        binding.tvHeight.text = height.toString()
        binding.tvWeight.text = weight.toString()
        // height is a Double, so dividing by the Float 100.0F still gives a Double. Example:
        // height 170 and weight 65 give heightMeter 1.7, 1.7 * 1.7 = 2.89 and bmi = 65 / 2.89 ≈
        // 22.49.
        val heightMeter = height / 100.0F
        val bmi = weight / (heightMeter * heightMeter)
        // 定义一个格式化对象
        val df = DecimalFormat("#.#")
        // HALF_UP rounds a trailing 5 upward and "#.#" drops a zero decimal, so 22.49 shows as
        // "22.5" and 22.0 as "22".
        df.roundingMode = RoundingMode.HALF_UP
        binding.tvBmi.text = df.format(bmi)

        // Branches are tested in order and the ranges share their edges, so exactly 24.0 takes the
        // second branch and exactly 30.0 the third. Anything above 30.0, as well as Infinity and
        // NaN, reaches else. Ranges use the unrounded bmi, so 18.46 displays as "18.5" yet takes
        // the first branch, while the 22.49 example takes the second.
        when {
            bmi < 18.5 -> {
                // shapeBuilder may be null, in which case the safe calls skip restyling and only
                // the texts change; into() writes the edited fill and stroke back onto sllResult.
                // Every branch follows this same pattern.
                binding.sllResult.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#0D015EFF"))
                    setShapeStrokeColor(Color.parseColor("#FF015EFF"))
                }?.into(binding.sllResult)

                binding.tvResultDesc.text = "您的体重偏低"
                binding.tvResultDesc.setTextColor(Color.parseColor("#FF015EFF"))
                binding.tvResultTip.text = "注意合理膳食！"

            }

            18.5 <= bmi && bmi <= 24.0 -> {
                binding.sllResult.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#0D00BC57"))
                    setShapeStrokeColor(Color.parseColor("#FF00BC57"))
                }?.into(binding.sllResult)

                binding.tvResultDesc.text = "您的体重正常"
                binding.tvResultDesc.setTextColor(Color.parseColor("#FF00BC57"))
                binding.tvResultTip.text = "继续保持!"

            }

            24.0 <= bmi && bmi <= 30.0 -> {
                binding.sllResult.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#0DFF6600"))
                    setShapeStrokeColor(Color.parseColor("#FFFF6600"))
                }?.into(binding.sllResult)

                binding.tvResultDesc.text = "您的体重超重"
                binding.tvResultDesc.setTextColor(Color.parseColor("#FFFF6600"))
                binding.tvResultTip.text = "注意保持健康体重!"

            }

            else -> {
                binding.sllResult.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#0DE41F13"))
                    setShapeStrokeColor(Color.parseColor("#FFE41F13"))
                }?.into(binding.sllResult)

                binding.tvResultDesc.text = "您的体重肥胖"
                binding.tvResultDesc.setTextColor(Color.parseColor("#FFE41F13"))
                binding.tvResultTip.text = "注意积极控制体重!"
            }
        }
    }

    /**
     * Uses the same hand-built binding pattern as the input screen: a detached inflate and lookups
     * in a fixed order. iv_top and status_bar_view must exist but are left out of the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_bmi_result, null, false)
        // Tracks the id looked up last, so a missing child can be reported by name
        var missingId = R.id.iv_back
        val ivBack: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_back)
        if (ivBack != null) {
            missingId = R.id.iv_top
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_top) != null) {
                missingId = R.id.sll_result
                val sllResult: ShapeLinearLayout? = ViewBindings.findChildViewById(view, R.id.sll_result)
                if (sllResult != null) {
                    missingId = R.id.status_bar_view
                    if (ViewBindings.findChildViewById<StatusBarView>(view, R.id.status_bar_view) != null) {
                        missingId = R.id.tv_bmi
                        val tvBmi: TextView? = ViewBindings.findChildViewById(view, R.id.tv_bmi)
                        if (tvBmi != null) {
                            missingId = R.id.tv_height
                            val tvHeight: TextView? = ViewBindings.findChildViewById(view, R.id.tv_height)
                            if (tvHeight != null) {
                                missingId = R.id.tv_result_desc
                                val tvResultDesc: TextView? = ViewBindings.findChildViewById(view, R.id.tv_result_desc)
                                if (tvResultDesc != null) {
                                    missingId = R.id.tv_result_tip
                                    val tvResultTip: TextView? =
                                        ViewBindings.findChildViewById(view, R.id.tv_result_tip)
                                    if (tvResultTip != null) {
                                        missingId = R.id.tv_weight
                                        val tvWeight: TextView? =
                                            ViewBindings.findChildViewById(view, R.id.tv_weight)
                                        if (tvWeight != null) {
                                            // Reached only after every lookup succeeded, so each
                                            // value passed here is non-null.
                                            return FragmentBmiResultBinding(
                                                view as ConstraintLayout, ivBack, sllResult,
                                                tvBmi, tvHeight, tvResultDesc, tvResultTip, tvWeight
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first absent child; a layout lacking only tv_weight fails here after
        // all the earlier lookups passed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private fun nav() = BmiNavigator(this)

    /**
     * Wired to ivBack in initView; each call builds a fresh BmiNavigator for this fragment.
     */
    private fun back() = BmiNavigator(this).back()
}
