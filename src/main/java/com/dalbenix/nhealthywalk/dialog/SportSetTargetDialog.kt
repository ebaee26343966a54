/*
 * Full-screen, non-cancelable dialog for typing a sport target value or picking one from a grid of
 * six preset options. Picking a preset marks it as the only selected tile and copies its value
 * into the input field. Confirm passes the field's raw text to onTargetConfirmed. inflateBinding
 * supplies the input, the list and the two buttons, and initView wires them together.
 */
package com.dalbenix.nhealthywalk.dialog

import android.graphics.Color
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeConstraintLayout
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.AppHelpers
import com.bumptech.glide.ContextHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogSportSetTargetBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import app.dialog.DecimalRangeInputFilter
import model.StepOption
import recycler.addItemDecorationDsl
import recycler.applyDefaultStyle
import views.onClick

/**
 * 设置目标弹窗
 */
class SportSetTargetDialog : BaseDialogFragment<DialogSportSetTargetBinding>() {
    private var targetId = 1

    companion object {
        private const val DEFAULT_VALUE = 1
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogSportSetTargetBinding {
        // Inflated without a parent. line, tv_diy_title, tv_title and tv_unit are only checked for
        // presence and are not kept in the binding.
        val view = inflater.inflate(R.layout.dialog_sport_set_target, null, false)
        // 记录当前查找的控件 ID，缺失时用于报错
        var id = R.id.btn_cancel
        val btnCancel = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_cancel)
        if (btnCancel != null) {
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_confirm)
            if (btnConfirm != null) {
                id = R.id.et_input
                val etInput = ViewBindings.findChildViewById<EditText>(view, R.id.et_input)
                if (etInput != null) {
                    id = R.id.line
                    if (ViewBindings.findChildViewById<View>(view, R.id.line) != null) {
                        id = R.id.rv_list
                        val rvList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_list)
                        if (rvList != null) {
                            id = R.id.tv_diy_title
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_diy_title) != null) {
                                id = R.id.tv_title
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_title) != null) {
                                    id = R.id.tv_unit
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_unit) != null) {
                                        // The root must be a ConstraintLayout, otherwise this cast
                                        // throws.
                                        return DialogSportSetTargetBinding(
                                            view as ConstraintLayout, btnCancel, btnConfirm,
                                            etInput, rvList
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Receives the text unparsed, so it may be empty or end in a dot; it defaults to a no-op.
     */
    var onTargetConfirmed: (String) -> Unit = { }

    /**
     * Asks the base dialog for full-screen presentation.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    override fun initView() {
        // Only Cancel or Confirm closes the dialog.
        isCancelable = false
        targetId = arguments?.getInt("id") ?: DEFAULT_VALUE
        // getString returns null for a missing key, so both a missing key and null arguments give
        // "2.00". The cursor is then placed after the last character.
        val currentValue = arguments?.getString("data") ?: "2.00"
        binding.etInput.apply {
            requestFocus()
            setText(currentValue)
            setSelection(currentValue.length)
        }
        // The filter is installed after the initial setText, so the starting value is not passed
        // through it, while later typing and preset clicks are.
        val filters = arrayOf<InputFilter>(DecimalRangeInputFilter(99.99f))
        binding.etInput.filters = filters

        binding.btnCancel.onClick {
            dismissAllowingStateLoss()
        }
        binding.btnConfirm.onClick {
            // The text is passed on exactly as shown in the field; the dialog then dismisses.
            val value = binding.etInput.text.toString()
            onTargetConfirmed(value)
            dismissAllowingStateLoss()
        }

        // 初始化 RecyclerView
        binding.rvList.apply {
            applyDefaultStyle()
            // Three columns, so the six options fill two rows.
            layoutManager = GridLayoutManager(requireContext(), 3)
            // 添加自定义装饰器
            addItemDecorationDsl {
                spacingDp(4, 4)
            }
            // Created with no initial data; setList supplies the items after the adapter is
            // attached.
            val optionAdapter = object : BaseQuickAdapter<StepOption, BaseViewHolder>(R.layout.item_sport_set_target, null) {
                override fun convert(holder: BaseViewHolder, item: StepOption) {
                    holder.setText(R.id.tv_value, "${item.value}")
                    val clContainer = holder.getView<ShapeConstraintLayout>(R.id.cl_container)
                    // A selected tile shows its icon and gets a fixed fill with a 1 dp stroke in
                    // mainColor. When shapeBuilder is null this branch changes nothing, not even
                    // the icon.
                    if (item.selected) {
                        clContainer.shapeBuilder?.let {
                            holder.setGone(R.id.iv_icon, false)
                            it.setShapeSolidColor(Color.parseColor("#E7FFF1"))
                            it.setShapeStrokeColor(AppHelpers.appContext().getColor(R.color.mainColor))
                            it.setShapeStrokeWidth(ContextHelpers.dpToPx(1))
                            it.into(clContainer)
                        }
                    } else {
                        // An unselected tile hides its icon and gets a fixed fill with zero stroke
                        // width and zero stroke color.
                        holder.setGone(R.id.iv_icon, true)
                        clContainer.shapeBuilder?.let {
                            it.setShapeSolidColor(Color.parseColor("#F6F6F6"))
                            it.setShapeStrokeColor(0)
                            it.setShapeStrokeWidth(0)
                            it.into(clContainer)
                        }
                    }
                }
            }
            optionAdapter.setOnItemClickListener { _, _, position ->
                optionAdapter.data.forEachIndexed { index, option -> option.selected = index == position }
                optionAdapter.notifyDataSetChanged()
                val value = "${optionAdapter.getItem(position).value}"
                binding.etInput.requestFocus()
                binding.etInput.setText(value)
                binding.etInput.setSelection(value.length)
            }
            adapter = optionAdapter
            // Six presets; any tile can be tapped whatever the field currently contains.
            optionAdapter.setList(
                listOf(
                    StepOption("0.8"),
                    StepOption("1"),
                    StepOption("2"),
                    StepOption("4"),
                    StepOption("5"),
                    StepOption("10"),
                )
            )
        }
    }

    /**
     * Left empty; all setup happens in initView.
     */
    override fun initData() {

    }

}
