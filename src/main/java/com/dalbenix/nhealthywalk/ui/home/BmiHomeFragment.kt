/*
 * Runs a two-step BMI input screen: step one picks a gender by toggling two rows, step two takes
 * height and weight, and the done button sends both values as doubles in a bundle to the result
 * destination. inflateBinding builds the view binding by hand, looking up each child in a fixed
 * order and failing fast with the resource name of the first missing one. initView then wires
 * every click handler against that binding, so the binding must exist before initView runs. Step
 * visibility and the gender choice are kept only as view state, reset to step one and the male row
 * each time initView runs.
 */
package com.dalbenix.nhealthywalk.ui.home

import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.FragmentBmiHomeBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.views.StatusBarView

import app.common.setClickListener

class BmiHomeFragment : BaseLazyFragment<FragmentBmiHomeBinding>() {

    companion object {
        /**
         * Zero selects the male row at start, because initView passes DEFAULT_GENDER == 0 as
         * isMale; any other value would start on the female row.
         */
        const val DEFAULT_GENDER = 0
    }

    /**
     * No lazy-load work is done here; the screen's setup lives in initView.
     */
    override fun onLazyLoad() {}

    override fun onLazyUnload() {}
    override fun initView() {
        // ImmersionBar applies its settings only on init(), so statusBarDarkFont(false) must be
        // set before that call; false asks for light status-bar content.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        setClickListener(binding.ivBack) {
            back()
        }
        setClickListener(binding.llMale) {
            setGenderSelected(true)
        }
        setClickListener(binding.llFemale) {
            setGenderSelected(false)
        }
        setClickListener(binding.btnNextStep) {
            // Switching steps only flips visibility, so entered text and the gender choice survive
            // moving back and forth between the steps.
            binding.llStep1.isVisible = false
            binding.llStep2.isVisible = true
        }
        setClickListener(binding.btnLastStep) {
            binding.llStep1.isVisible = true
            binding.llStep2.isVisible = false
        }
        setClickListener(binding.btnDone) {
            // An empty field would give no BMI (a zero height gives Infinity), so it is asked for;
            // so is a height that is no positive number.
            if ((binding.etHeight.text.toString().toDoubleOrNull() ?: 0.0) <= 0.0) return@setClickListener com.bumptech.glide.UiHelpers.toast(this, "请输入身高")
            if (binding.etWeight.text.isEmpty()) return@setClickListener com.bumptech.glide.UiHelpers.toast(this, "请输入体重")
            // Both fields are parsed again here rather than reusing the check above; for input
            // "170" and "65" the bundle carries 170.0 and 65.0 under the keys BmiResultFragment
            // reads.
            nav().navigate(
                R.id.action_open_BmiResult,
                bundleOf(
                    "height" to binding.etHeight.text.toString().toDoubleOrNull(),
                    "weight" to binding.etWeight.text.toString().toDoubleOrNull(),
                )
            )
        }

        // Initial state is the male row selected and only step one shown, so the screen opens on
        // the first step.
        setGenderSelected(DEFAULT_GENDER == 0)
        binding.llStep1.isVisible = true
        binding.llStep2.isVisible = false
    }

    /**
     * Builds FragmentBmiHomeBinding without a generated bind(): inflating with a null root and
     * attachToParent false gives a detached view, whose root must be a ConstraintLayout for the
     * cast below. Each lookup runs only after the previous one succeeded, so the first absent id
     * stops the chain and leaves missingId pointing at it.
     */
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_bmi_home, null, false)
        // Tracks the id looked up last, so a missing child can be reported by name
        var missingId = R.id.btn_done
        val btnDone: ShapeTextView? = ViewBindings.findChildViewById(view, R.id.btn_done)
        if (btnDone != null) {
            missingId = R.id.btn_last_step
            val btnLastStep: ShapeTextView? = ViewBindings.findChildViewById(view, R.id.btn_last_step)
            if (btnLastStep != null) {
                missingId = R.id.btn_next_step
                val btnNextStep: ShapeTextView? = ViewBindings.findChildViewById(view, R.id.btn_next_step)
                if (btnNextStep != null) {
                    missingId = R.id.et_height
                    val etHeight: EditText? = ViewBindings.findChildViewById(view, R.id.et_height)
                    if (etHeight != null) {
                        missingId = R.id.et_weight
                        val etWeight: EditText? = ViewBindings.findChildViewById(view, R.id.et_weight)
                        if (etWeight != null) {
                            missingId = R.id.iv_back
                            val ivBack: ImageView? = ViewBindings.findChildViewById(view, R.id.iv_back)
                            if (ivBack != null) {
                                missingId = R.id.iv_female_select
                                val ivFemaleSelect: ImageView? =
                                    ViewBindings.findChildViewById(view, R.id.iv_female_select)
                                if (ivFemaleSelect != null) {
                                    missingId = R.id.iv_male_select
                                    val ivMaleSelect: ImageView? =
                                        ViewBindings.findChildViewById(view, R.id.iv_male_select)
                                    if (ivMaleSelect != null) {
                                        missingId = R.id.iv_top
                                        // iv_top only has to exist; it is not passed to the
                                        // binding.
                                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_top) != null) {
                                            missingId = R.id.ll_female
                                            val llFemale: LinearLayout? =
                                                ViewBindings.findChildViewById(view, R.id.ll_female)
                                            if (llFemale != null) {
                                                missingId = R.id.ll_male
                                                val llMale: LinearLayout? =
                                                    ViewBindings.findChildViewById(view, R.id.ll_male)
                                                if (llMale != null) {
                                                    missingId = R.id.ll_step_1
                                                    val llStep1: LinearLayout? =
                                                        ViewBindings.findChildViewById(view, R.id.ll_step_1)
                                                    if (llStep1 != null) {
                                                        missingId = R.id.ll_step_2
                                                        val llStep2: LinearLayout? =
                                                            ViewBindings.findChildViewById(view, R.id.ll_step_2)
                                                        if (llStep2 != null) {
                                                            missingId = R.id.status_bar_view
                                                            // status_bar_view, like iv_top, is checked for
                                                            // presence but not kept in the binding.
                                                            if (ViewBindings.findChildViewById<StatusBarView>(
                                                                    view,
                                                                    R.id.status_bar_view
                                                                ) != null
                                                            ) {
                                                                // Reached only when every lookup above returned a
                                                                // view, so all the smart-cast values passed here are
                                                                // non-null.
                                                                return FragmentBmiHomeBinding(
                                                                    view as ConstraintLayout,
                                                                    btnDone, btnLastStep, btnNextStep, etHeight,
                                                                    etWeight, ivBack, ivFemaleSelect, ivMaleSelect,
                                                                    llFemale, llMale, llStep1, llStep2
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
                        }
                    }
                }
            }
        }
        // missingId still holds the id whose lookup failed; for a layout without ll_step_2 the
        // message names ll_step_2 in getResourceName's package:type/name form.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Keeps the two rows mutually exclusive: exactly one of llMale and llFemale is selected and
     * only its check icon is visible. The choice lives only in these view flags and is not added
     * to the bundle sent on done.
     */
    fun setGenderSelected(isMale: Boolean) {
        binding.llMale.isSelected = isMale
        binding.ivMaleSelect.isVisible = isMale
        binding.llFemale.isSelected = !isMale
        binding.ivFemaleSelect.isVisible = !isMale
    }

    /**
     * Each call builds a new BmiNavigator bound to this fragment instead of keeping one in a
     * field.
     */
    private fun nav() = BmiNavigator(this)

    private fun back() = BmiNavigator(this).back()
}
