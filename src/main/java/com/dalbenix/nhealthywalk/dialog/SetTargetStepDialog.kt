/*
 * Bottom-sheet chooser for a daily step target with five fixed values. It highlights the value
 * passed in under the "data" argument, and a tap on one of the rows reports that row's value
 * through onStepSelectedListener and closes the dialog. The options list ties each value to a
 * position from 0 to 4, and that position picks the text and icon that updateSelection marks in
 * the btn1–btn5 rows. inflateBinding must succeed before initView, since every binding field it
 * reads comes from there.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogSetTargetStepBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import views.onClick

/**
 * 设置目标步数弹窗
 */
class SetTargetStepDialog : BaseDialogFragment<DialogSetTargetStepBinding>() {

    /**
     * Defaults to a no-op lambda, so the click handlers call it without a null check.
     */
    var onStepSelectedListener: ((Int) -> Unit) = { _ -> }

    companion object {
        /**
         * Used when the "data" argument is absent or there are no arguments at all.
         */
        private const val DEFAULT_VALUE = 1000
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogSetTargetStepBinding {
        // Inflated without a parent, so the root's layout_ attributes are not applied here.
        val view = inflater.inflate(R.layout.dialog_set_target_step, null, false)
        // 记录当前查找的控件 ID，缺失时用于报错
        var id = R.id.btn_1
        // Seventeen nested lookups, each setting id before it runs, so the thrown message names
        // the first child that is missing. The order does not matter for success; every view must
        // be present.
        val btn1 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_1)
        if (btn1 != null) {
            id = R.id.btn_2
            val btn2 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_2)
            if (btn2 != null) {
                id = R.id.btn_3
                val btn3 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_3)
                if (btn3 != null) {
                    id = R.id.btn_4
                    val btn4 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_4)
                    if (btn4 != null) {
                        id = R.id.btn_5
                        val btn5 = ViewBindings.findChildViewById<LinearLayout>(view, R.id.btn_5)
                        if (btn5 != null) {
                            id = R.id.btn_close
                            val btnClose = ViewBindings.findChildViewById<ImageView>(view, R.id.btn_close)
                            if (btnClose != null) {
                                id = R.id.iv_select_1
                                val ivSelect1 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_select_1)
                                if (ivSelect1 != null) {
                                    id = R.id.iv_select_2
                                    val ivSelect2 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_select_2)
                                    if (ivSelect2 != null) {
                                        id = R.id.iv_select_3
                                        val ivSelect3 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_select_3)
                                        if (ivSelect3 != null) {
                                            id = R.id.iv_select_4
                                            val ivSelect4 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_select_4)
                                            if (ivSelect4 != null) {
                                                id = R.id.iv_select_5
                                                val ivSelect5 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_select_5)
                                                if (ivSelect5 != null) {
                                                    id = R.id.tv_1
                                                    val tv1 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_1)
                                                    if (tv1 != null) {
                                                        id = R.id.tv_2
                                                        val tv2 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_2)
                                                        if (tv2 != null) {
                                                            id = R.id.tv_3
                                                            val tv3 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_3)
                                                            if (tv3 != null) {
                                                                id = R.id.tv_4
                                                                val tv4 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_4)
                                                                if (tv4 != null) {
                                                                    id = R.id.tv_5
                                                                    val tv5 = ViewBindings.findChildViewById<TextView>(view, R.id.tv_5)
                                                                    if (tv5 != null) {
                                                                        // The root must be a ConstraintLayout, otherwise
                                                                        // this cast throws ClassCastException.
                                                                        return DialogSetTargetStepBinding(
                                                                            view as ConstraintLayout,
                                                                            btn1, btn2, btn3, btn4,
                                                                            btn5, btnClose, ivSelect1, ivSelect2, ivSelect3,
                                                                            ivSelect4, ivSelect5, tv1, tv2, tv3,
                                                                            tv4, tv5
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
            }
        }
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Animation styles and bottom gravity returned for the base dialog to use.
     */
    override fun getEnterAnimStyle() = R.style.DialogEnterBottomSheet
    override fun getExitAnimStyle() = R.style.DialogExitBottomSheet

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        // getInt with a default returns 1000 when the key is missing, and the elvis covers null
        // arguments.
        val currentValue = arguments?.getInt("data", DEFAULT_VALUE) ?: DEFAULT_VALUE
        binding.btnClose.onClick {
            dismissAllowingStateLoss()
        }
        // The positions in this list match btn1 to btn5. A value not in the list, such as 4000,
        // gives an indexOf of -1, and updateSelection(-1) leaves every row unmarked.
        val options = listOf(1000, 2000, 3000, 5000, 8000)
        val currentIndex = options.indexOf(currentValue)
        updateSelection(currentIndex)
        // Each handler looks up its own value's position (1000 gives 0), marks that row, reports
        // options[index] to the listener and then dismisses. The listener runs before the dismiss.
        binding.btn1.onClick {
            val index = options.indexOf(1000)
            updateSelection(index)
            onStepSelectedListener(options[index])
            dismissAllowingStateLoss()
        }
        binding.btn2.onClick {
            val index = options.indexOf(2000)
            updateSelection(index)
            onStepSelectedListener(options[index])
            dismissAllowingStateLoss()
        }
        binding.btn3.onClick {
            val index = options.indexOf(3000)
            updateSelection(index)
            onStepSelectedListener(options[index])
            dismissAllowingStateLoss()
        }
        binding.btn4.onClick {
            val index = options.indexOf(5000)
            updateSelection(index)
            onStepSelectedListener(options[index])
            dismissAllowingStateLoss()
        }
        binding.btn5.onClick {
            val index = options.indexOf(8000)
            updateSelection(index)
            onStepSelectedListener(options[index])
            dismissAllowingStateLoss()
        }
    }

    /**
     * Marks only the row whose position equals index; any index outside 0 to 4 clears all rows.
     * Setting isSelected puts each TextView into the selected state that state_selected resources
     * respond to.
     */
    fun updateSelection(index: Int) {
        // 更新文字选中状态
        binding.tv1.isSelected = (index == 0)
        binding.tv2.isSelected = (index == 1)
        binding.tv3.isSelected = (index == 2)
        binding.tv4.isSelected = (index == 3)
        binding.tv5.isSelected = (index == 4)

        // 更新选中图标显示状态
        binding.ivSelect1.visibility = if (index == 0) View.VISIBLE else View.GONE
        binding.ivSelect2.visibility = if (index == 1) View.VISIBLE else View.GONE
        binding.ivSelect3.visibility = if (index == 2) View.VISIBLE else View.GONE
        binding.ivSelect4.visibility = if (index == 3) View.VISIBLE else View.GONE
        binding.ivSelect5.visibility = if (index == 4) View.VISIBLE else View.GONE
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

}
