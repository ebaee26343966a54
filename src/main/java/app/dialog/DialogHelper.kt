/*
 * Builds and shows the app's modal dialogs. Each top-level function creates a TranslucentDialog,
 * inflates a layout (usually through a view binding), fills in its text and wires its buttons,
 * then sets the content, lets back press and outside touch cancel it, and shows it. Most buttons
 * go through setClickListenerWithDelay with 200 ms. Results go back to the caller through lambdas
 * or callback objects, and some of these receive the binding or the dialog and decide for
 * themselves whether to dismiss. The top-level policyUrl and serviceUrl feed the login dialog's
 * links, while targetCounts holds the entries for the target-count wheel; selectSportsType
 * restyles a two-option sport chooser.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.LAYOUT_INFLATER_SERVICE
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.BreatheDetailData
import com.dalbenix.nhealthywalk.databinding.DialogAddBodyDataBinding
import com.dalbenix.nhealthywalk.databinding.DialogDeleteBodyDataBinding
import com.dalbenix.nhealthywalk.databinding.DialogKefuBinding
import com.dalbenix.nhealthywalk.databinding.DialogKnowledgeStyleBinding
import com.dalbenix.nhealthywalk.databinding.DialogLifeSkill1Binding
import com.dalbenix.nhealthywalk.databinding.DialogLifeSkill2Binding
import com.dalbenix.nhealthywalk.databinding.DialogLifeSkill3Binding
import com.dalbenix.nhealthywalk.databinding.DialogLifeSkill4Binding
import com.dalbenix.nhealthywalk.databinding.DialogLifeSkill5Binding
import com.dalbenix.nhealthywalk.databinding.DialogLoginBinding
import com.dalbenix.nhealthywalk.databinding.DialogLoginExitBinding
import com.dalbenix.nhealthywalk.databinding.DialogLoginOutBinding
import com.dalbenix.nhealthywalk.databinding.DialogPermissionTipsBinding
import com.dalbenix.nhealthywalk.databinding.DialogPlanDoBinding
import com.dalbenix.nhealthywalk.databinding.DialogRemindClockBinding
import com.dalbenix.nhealthywalk.databinding.DialogReviseTargetCountBinding
import com.dalbenix.nhealthywalk.databinding.DialogSelectSportsTypeBinding
import com.dalbenix.nhealthywalk.databinding.DialogBrisaTroBinding
import com.dalbenix.nhealthywalk.databinding.DialogBrisaTroTimeBinding
import com.dalbenix.nhealthywalk.databinding.DialogToSetOpenBinding
import com.dalbenix.nhealthywalk.databinding.DialogTrainBinding
import com.dalbenix.nhealthywalk.databinding.DialogTrainDeleteBinding
import com.dalbenix.nhealthywalk.databinding.DialogTrainSelectNumBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainSetActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import com.dalbenix.nhealthywalk.ui.plan.AddBrisaTroActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanListRunActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataListActivity
import app.common.setClickListenerWithDelay
import app.common.show
import app.common.hide
import app.dialog2.PageNavigator
import app.listener.ActionClickListener
import app.picker.OptionSelectedListener
import app.sport.actions.BodyDataDeleteCallback
import app.sport.actions.BodyDataSaveCallback
import app.text.SpanUtils
import app.train.TrainSetCallback
import breathe.TrainingActionHandler
import app.wheel.TranslucentDialog
import app.wheelview.WheelSkin
import app.wheelview.WheelStyle
import app.wheelview.adapter.TextWheelAdapter
import plan.ui.callbacks.PlanConfirmCallback
import plan.ui.callbacks.PlanCopyRemoveLauncher
import plan.ui.callbacks.TimeConfirmCallback
import kotlin.jvm.internal.Ref

/**
 * Shows a read-only text dialog whose single button only closes it. context must be non-null,
 * because the `!!` throws NullPointerException before anything is inflated.
 */
fun showKnowledgeDialog(context: Context?, content: String) {
    val dialog = TranslucentDialog(context!!)
    val layoutInflater =
        context?.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogKnowledgeStyleBinding.inflate(layoutInflater)

    with(binding) {
        setClickListenerWithDelay(200L,confirm){ dialog.dismiss() }
        tvContent.text = content
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * Asks for one body measurement, prefilled with value. Confirm does not dismiss. It hands the
 * binding and the dialog to callback, which reads etContent and decides whether to close. With a
 * null callback, confirm does nothing, and only cancel, back press or an outside touch closes the
 * dialog.
 */
fun showAddBodyDataDialog(
    context: BodyDataListActivity, title: String, value: String,
    callback: BodyDataSaveCallback?
) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogAddBodyDataBinding.inflate(layoutInflater)
    with(binding) {
        tvTitle.text = "请输入您的${title}"
        // The unit is "kg" only when title exactly equals "体重"; any other title, including a
        // longer one that contains it, gets "cm".
        tvCm.text = if (title == "体重") "kg" else "cm"
        etContent.setText(value)

        setClickListenerWithDelay(200L,cancel) { dialog.dismiss() }

        setClickListenerWithDelay(200L,confirm) {
            callback?.call(binding, dialog)
        }
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * 删除
 */
fun showDeleteBodyDataDialog(
    context: BodyDataListActivity, title: String,
    callback: BodyDataDeleteCallback?
) {
    // Confirm gives only the dialog to callback and leaves dismissal to it. title fills both
    // texts; for example, "身高" yields "身高记录" and "确定删除身高记录吗？".
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogDeleteBodyDataBinding.inflate(layoutInflater)
    with(binding) {
        tvTitle.text = "${title}记录"
        tvContent.text = "确定删除${title}记录吗？"
        setClickListenerWithDelay(200L, cancel) { dialog.dismiss() }
        setClickListenerWithDelay(200L, confirm) {
            callback?.call(dialog)
        }
    }
    dialog.setContentView(binding.root)
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * Builds a generic two-button confirmation from R.layout.dialog_common_confirm, looking up its
 * views by id. Confirm dismisses first and then invokes callback with true. Cancel, back press and
 * an outside touch only dismiss and never reach callback, so the caller hears about confirmation
 * alone. The default arguments let callers pass just activity and content.
 */
fun showCommonConfirmDialog(
    activity: BaseActivity<*>,
    content: String?,
    confirmText: String = "确认",
    confirmTxtColor: Int = Color.parseColor("#FFFFFF"),
    confirmBtnColor: Int = Color.parseColor("#FF2A2A"),
    hideCancel: Boolean = false,
    callback: ((Any?) -> Unit)? = null,
    title: String = "温馨提示",
    cancelText: String = "取消",
    cancelTxtColor: Int = Color.parseColor("#663D3D3D"),
    cancelBtnColor: Int = Color.parseColor("#0D3D3D3D")
) {
    // The title color is fixed here and, unlike the button colors, cannot be set by the caller.
    var titleColor = Color.parseColor("#3D3D3D")

    val dialog = TranslucentDialog(activity)
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_confirm, null)

    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    val tvContent = view.findViewById<TextView>(R.id.tv_content)
    val stvCancel = view.findViewById<ShapeTextView>(R.id.stv_cancel)
    val stvConfirm = view.findViewById<ShapeTextView>(R.id.stv_confirm)

    // With hideCancel true, only the confirm button remains visible; cancelText and its colors are
    // still applied to the hidden view.
    if (hideCancel) {
        hide(stvCancel)
    } else {
        show(stvCancel)
    }

    tvTitle.text = title
    tvTitle.setTextColor(titleColor)

    // A null or empty content leaves tvContent with its layout text.
    if (!content.isNullOrEmpty()) {
        tvContent.text = content
    }

    stvCancel.text = cancelText
    stvCancel.setTextColor(cancelTxtColor)
    // If shapeBuilder is null, the button keeps its layout background while the text color still
    // changes; into applies the rebuilt shape back to the same view.
    stvCancel.shapeBuilder?.run {
        setShapeSolidColor(cancelBtnColor)
        into(stvCancel)
    }

    stvConfirm.text = confirmText
    stvConfirm.setTextColor(confirmTxtColor)
    stvConfirm.shapeBuilder?.run {
        setShapeSolidColor(confirmBtnColor)
        into(stvConfirm)
    }

    stvCancel.setOnClickListener {
        dialog.dismiss()
    }

    // The dismiss runs before the callback, so a callback that opens another dialog does so after
    // this one is gone.
    stvConfirm.setOnClickListener {
        dialog.dismiss()
        callback?.invoke(true)
    }

    dialog.setContentView(view)

    val window = dialog.window
    if (window != null) {
        val lp = window.attributes
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
    }
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()
}

/**
 * Shows a single-button dialog. Confirm dismisses and then runs callback; back press or an outside
 * touch closes it without running callback.
 */
fun showKefuDialog(
    context: Context?, callback: (() -> Unit)?
) {
    val dialog = TranslucentDialog(context!!)
    val layoutInflater =
        context?.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogKefuBinding.inflate(layoutInflater)
    with(binding) {
        setClickListenerWithDelay(200L, confirm) {
            dialog.dismiss()
            callback?.invoke()
        }

    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}


/**
 * Shows one of five static layouts chosen by index: 0 to 3 pick layouts 1 to 4, and any other
 * value, including negatives and 4 or more, picks layout 5. The binding is typed as ViewBinding,
 * so the close button is found by id rather than through a generated field.
 */
fun showLifeSkillDialog(index: Int, context: Context) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding: ViewBinding = when (index) {
        0 -> {
            DialogLifeSkill1Binding.inflate(layoutInflater)
        }
        1 -> {
            DialogLifeSkill2Binding.inflate(layoutInflater)
        }
        2 -> {
            DialogLifeSkill3Binding.inflate(layoutInflater)
        }
        3 -> {
            DialogLifeSkill4Binding.inflate(layoutInflater)
        }
        else -> {
            DialogLifeSkill5Binding.inflate(layoutInflater)
        }
    }
    // If the chosen layout has no img_close, findViewById yields null, no close listener is set,
    // and only back press or an outside touch closes the dialog.
    binding.root.findViewById<ImageView>(R.id.img_close)?.let {
        setClickListenerWithDelay(200L,it ) {  dialog.dismiss() }
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * Asks for agreement before login. Confirm dismisses and then runs callback, while cancle only
 * dismisses. tvContent's text is replaced by two tappable agreement links.
 */
fun showLoginDialog(
    context: Context?, callback: (() -> Unit)?
) {
    val dialog = TranslucentDialog(context!!)
    val layoutInflater =
        context?.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogLoginBinding.inflate(layoutInflater)
    with(binding) {
        setClickListenerWithDelay(200L, cancle) { dialog.dismiss() }
        setClickListenerWithDelay(200L, confirm) {
            dialog.dismiss()
            callback?.invoke()
        }
        tvContent.run {
            // A transparent highlight color removes the colored box a TextView draws behind a
            // tapped link span.
            setHighlightColor(Color.TRANSPARENT)

            // Without a LinkMovementMethod, a TextView does not pass taps to clickable spans, so
            // neither LinkClickSpan would ever fire.
            movementMethod = LinkMovementMethod.getInstance()
            val spBuilder = SpannableStringBuilder()
            // context is smart-cast to non-null here because of the `!!` when the dialog was
            // created.
            @ColorInt val color = context.getColor(R.color.primaryColor)
            // The text becomes 《用户协议》 + 和 + 《隐私政策》. Each bracketed part carries a LinkClickSpan
            // with serviceUrl or policyUrl and the primary color, so reading those URLs here
            // triggers their top-level setup.
            spBuilder.append(
                SpanUtils.setSpanBySizeWithoutUnderline(
                    "《用户协议》", LinkClickSpan(serviceUrl, color, "用户协议")
                ))
            spBuilder.append("和")
            spBuilder.append(
                SpanUtils.setSpanBySizeWithoutUnderline(
                    "《隐私政策》", LinkClickSpan(policyUrl, color, "隐私政策")
                ))

            text = SpannedString(spBuilder)
        }
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * Asks whether to exit. The checkbox state lives in the local isLogout, which both listeners
 * capture. Confirm passes the current value, false unless the box was checked, to callback before
 * dismissing. The close image and cancle dismiss without calling callback.
 */
fun showLoginExitDialog(
    context: Context, callback: ((Any?) -> Unit)?
) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogLoginExitBinding.inflate(layoutInflater)
    with(binding) {
        var isLogout = false
        // If the layout has no cbIsLogout, no listener is attached and confirm always reports
        // false.
        root.findViewById<CheckBox>(R.id.cbIsLogout)?.setOnCheckedChangeListener { _, isChecked ->
            isLogout = isChecked
        }
        root.findViewById<ImageView>(R.id.img_close)?.let {
            setClickListenerWithDelay(200L, it) { dialog.dismiss() }
        }
        setClickListenerWithDelay(200L, cancle) { dialog.dismiss() }
        setClickListenerWithDelay(200L, confirm) {
           callback?.let { onConfirm -> onConfirm(isLogout) }
            dialog.dismiss()
        }
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * The close image and cancle both run onCancel and then dismiss; confirm runs callback and then
 * dismisses. Back press and an outside touch dismiss without running onCancel, since no cancel
 * listener is set here. The dialog is returned so the caller can close it.
 */
fun showLoginOutDialog(
    context: Context, callback: (() -> Unit)?,
    onCancel: () -> Unit
): TranslucentDialog {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogLoginOutBinding.inflate(layoutInflater)
    with(binding) {
        root.findViewById<ImageView>(R.id.img_close)?.let {
            setClickListenerWithDelay(200L, it) { onCancel.invoke()
                dialog.dismiss() }
        }
        setClickListenerWithDelay(200L, cancle) { onCancel.invoke()
            dialog.dismiss() }
        setClickListenerWithDelay(200L, confirm) {
            callback?.invoke()
            dialog.dismiss()
        }
    }

    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()
    return dialog
}

/**
 * Shows a buttonless tip pinned to the top of the window. It closes only by back press, an outside
 * touch, or the caller dismissing the returned dialog. A null title or content sets that text to
 * null, which a TextView shows as empty.
 */
fun showPermissionTipsDialog(context: Context, title: String?, content: String?): TranslucentDialog {
    val dialog = TranslucentDialog(context)
    val layoutInflater = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogPermissionTipsBinding.inflate(layoutInflater)
    with(binding) {
        tvTitle.text = title
        tvContent.text = content
    }
    dialog.setContentView(binding.root)

    dialog.window?.run {
        val lp = attributes
        setGravity(Gravity.TOP)
        attributes = lp
    }
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()
    return dialog
}

/**
 * Confirm dismisses and then runs callback, while cancle only dismisses; content replaces the body
 * text.
 */
fun showPlanDoDialog(
    context: PlanListRunActivity, content: String,
    callback: (() -> Unit)?
) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogPlanDoBinding.inflate(layoutInflater)
    with(binding) {
        setClickListenerWithDelay(200L, cancle) { dialog.dismiss() }

        setClickListenerWithDelay(200L, confirm) {
            dialog.dismiss()
            callback?.invoke()
        }
        tvContent.text = content
    }

    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * Top-level properties are set up when this file's class first loads, so calling any function here
 * evaluates both URLs. A missing Koin property reads as empty. The version string is appended
 * directly, with no separator.
 */
val policyUrl = (com.bumptech.glide.UiHelpers.koin().getProperty<String>("policyUrl") ?: "") + SceneUtils.lazyScene.value.getVersion()
val serviceUrl = (com.bumptech.glide.UiHelpers.koin().getProperty<String>("serviceUrl") ?: "") + SceneUtils.lazyScene.value.getVersion()
/**
 * Starts with nine entries; each opening of showReviseTargetCountDialog replaces it with a
 * ten-entry list that adds "50000".
 */
var targetCounts = listOf("1000", "2000", "3000", "5000", "8000", "10000", "15000", "30000","100000")


/**
 * Each button runs its own callback before dismissing, so the callback sees the dialog still
 * showing. Back press and an outside touch close it without running either callback.
 */
fun showRemindClockDialog(
    context: Context, closeCallback: (() -> Unit)?,
    confirmCallback: (() -> Unit)?
) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogRemindClockBinding.inflate(layoutInflater)
    with(binding) {
        setClickListenerWithDelay(200L, cancle) { closeCallback?.invoke()
            dialog.dismiss() }
        setClickListenerWithDelay(200L, confirm) {
            confirmCallback?.invoke()
            dialog.dismiss()
        }
    }
    dialog.setContentView(binding.root)

    val window = dialog.window
    val lp = window?.attributes
    if (lp != null) {
        window?.attributes = lp
    }
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

/**
 * 修改目标
 */
fun showReviseTargetCountDialog(context: Context, callback: ((Any?) -> Unit)?) {
    // Shows a wheel for picking a step target, placed at the bottom of the window. Cancel only
    // dismisses. Confirm is handled by DialogConfirmListener, which receives the binding, an Int
    // consumer, the dialog and the context.
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding =
        DialogReviseTargetCountBinding.inflate(layoutInflater)
    setClickListenerWithDelay(200L, binding.tvCancel) { dialog.dismiss() }
    // The lambda adapts the chosen Int to the caller's ((Any?) -> Unit) callback; a null callback
    // turns it into a no-op.
    val confirmListener =
        DialogConfirmListener(binding, { target: Int -> callback?.invoke(target) }, dialog, context)
    setClickListenerWithDelay(200L, binding.tvConfirm, confirmListener)
    // Reassigned before setWheelData, so the wheel shows these ten values.
    targetCounts = listOf("1000", "2000", "3000", "5000", "8000", "10000", "15000", "30000","50000","100000")
    with(binding) {
        wheelView.apply {

            // 设置适配器
            setWheelAdapter(TextWheelAdapter(
                context
            ))
            // 设置原始数据
            setWheelData(targetCounts)

            setWheelSize(5)

            // With the list above, selection 2 preselects the third entry, "3000".
            setSelection(2)

            setSkin(WheelSkin.None)

            val style = WheelStyle()
            style.textSize = 16
            style.selectedTextSize = 24
            style.textColor = Color.parseColor("#999999")
            style.selectedTextColor = Color.parseColor("#000000")
            style.lineColor = resources.getColor(R.color.primaryColor) // 线颜色
            setStyle(style)


        }
        dialog.setContentView(binding.root)


        val window = dialog.window
        val lp = window?.attributes
        // BOTTOM gravity anchors the dialog to the lower edge of the screen.
        window?.setGravity(Gravity.BOTTOM)
        window?.setAttributes(lp)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }


}


/**
 * Asks for confirmation of a plan action. Confirm passes the dialog to callback without dismissing
 * it, and cancle only dismisses. With isFinish true the body asks "确定完成该计划吗？"; otherwise it keeps
 * the layout's text. context must be non-null because of the `!!`.
 */
@SuppressLint("SetTextI18n")
fun showBrisaTroDialog(context: Context?, isFinish: Boolean, callback: PlanConfirmCallback?) {
    val dialog = TranslucentDialog(context!!)
    val layoutInflater =
        context?.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogBrisaTroBinding.inflate(layoutInflater)
    with(binding) {
        setClickListenerWithDelay(200L, cancle) { dialog.dismiss() }

        setClickListenerWithDelay(200L, confirm) {
            callback?.apply { invoke(dialog) }
        }

        if (isFinish) {
            content.text = "确定完成该计划吗？"
        }
    }

    dialog.setContentView(binding.root)

    val window = dialog.window
    val lp = window?.attributes
    window?.setGravity(Gravity.CENTER)

    window?.attributes = lp
    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}

//时间选择器
fun showBrisaTroTimeDialog(
    context: AddBrisaTroActivity,
    indexHour: Int,
    indexMinute: Int,
    callback: TimeConfirmCallback?
) {
    // Shows hour and minute wheels that start at the given indices. Confirm is handled by
    // BrisaTroTimeConfirmListener, which receives the binding, callback and dialog. Cancel and a
    // tap on viewEmpty both only dismiss.
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding =
        DialogBrisaTroTimeBinding.inflate(layoutInflater)
    setClickListenerWithDelay(200L, binding.tvCancel) { dialog.dismiss() }
    val confirmListener = BrisaTroTimeConfirmListener(binding, callback, dialog)
    setClickListenerWithDelay(200L, binding.tvConfirm, confirmListener)
    setClickListenerWithDelay(200L, binding.viewEmpty) { dialog.dismiss() }
    with(binding) {
        val hours: MutableList<String> =
            ArrayList()
        // Entry i is hour i, padded to two digits: i = 5 gives "05时" and i = 13 gives "13时". An
        // hour value can therefore be used directly as indexHour.
        for (i in 0 until 24) {
            if (i <= 9) {
                hours.add("0${i}时")
            } else {
                hours.add("${i}时")
            }
        }
        wheelviewHour.setEntries(hours)
        val minutes: MutableList<String> =
            ArrayList()
        // The same scheme applies to minutes: i = 7 gives "07分", and the 60 entries map minute m
        // to index m.
        for (i in 0 until 60) {
            if (i <= 9) {
                minutes.add("0${i}分")
            } else {
                minutes.add("${i}分")
            }
        }
        wheelviewMinute.setEntries(minutes)
        // Both indices are set after setEntries, so they refer to the lists just built.
        wheelviewHour.setCurrentIndex(indexHour)
        wheelviewMinute.setCurrentIndex(indexMinute)
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}


/**
 * 前往设置开启权限
 */
fun showOpenPermissionDialog(context: FragmentActivity, callback: (() -> Unit)?) {
    // Tells the user that a permission was denied and offers to go to settings. The layout is
    // inflated raw and then bound, so the same view is both the binding root and the content.
    // tvSure runs callback and then dismisses, using a plain click listener with no delay.
    val dialog = TranslucentDialog(context)
    val view = context.layoutInflater.inflate(R.layout.dialog_to_set_open, null)
    with(DialogToSetOpenBinding.bind(view)) {
        tvPermission.text = "健身运动信息权限已被拒绝，如需使用该功能请去开启该权限"
        tvSure.setOnClickListener { callback?.invoke()
            dialog.dismiss() }
        tvCancel.setOnClickListener { dialog.dismiss() }

        dialog.setContentView(view)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }
}

/**
 * Shows one breathing-training record. Type 1 hides the detail section and the delete row, while
 * any other type shows them. Tapping the delete row passes true to callback and then dismisses;
 * closeIv only dismisses.
 */
@SuppressLint("SetTextI18n")
fun showTrainRecordDialog(
    context: BaseActivity<*>,
    data: BreatheDetailData,
    type: Int,
    title: String,
    callback: ((Any?) -> Unit)?
) {
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogTrainBinding.inflate(layoutInflater)
    with(binding) {
        tvTitle.text = title
        llDetail.visibility = if (type == 1) View.GONE else View.VISIBLE
        clDeleRecord.visibility = if (type == 1) View.GONE else View.VISIBLE
        tvDate.text = data.date.toString()
        tvTime.text = data.time.toString()
        tvForNum.text = data.for_num.toString() + ""
        tvTimeFor.text = data.timeFor.toString()
        // For type 1, every ":" in curTime becomes "s/" and a final "s" is added, so "4:7" shows
        // "4s/7s". For type 2, curTime "125" with for_num 4 shows "31s" through integer division,
        // and for_num 0 divides by 1. Any other type leaves both time fields with their layout
        // text.
        when (type) {
            1 -> {
                tvCurTime.text = data.curTime.replace(":", "s/") + "s"
                tvTotalTime.text =
                    PageNavigator.formatDuration(data.totalTime).toString()
            }
            2 -> {
                // For type 2, curTime must be a whole number, or parseInt throws
                // NumberFormatException. The shown value is that total divided by for_num (at
                // least 1).
                tvCurTime.text =
                    (Integer.parseInt(data.curTime) / data.for_num.coerceAtLeast(1)).toString() + "s"
                tvTotalTime.text =
                    PageNavigator.formatDuration(Integer.parseInt(data.curTime)).toString()
            }
        }

        setClickListenerWithDelay(200L, clDeleRecord) {
            callback?.invoke(true)
            dialog.dismiss()
        }
        setClickListenerWithDelay(200L, closeIv) { dialog.dismiss() }
    }

    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}


/**
 * 秒数/次数选择
 */
fun showTrainSelectNumDialog(
    activity: TrainSetActivity?,
    type: Int,
    defaultNum: Int,
    callback: TrainSetCallback?
) {
    // Picks a whole number from 1 to 60. Type 1 labels it as a preparation time in seconds; other
    // types label it as a breathing-cycle count. The chosen value sits in a shared Ref.IntRef:
    // OptionSelectedListener writes it when the picker moves, and ActionClickListener reads it on
    // confirm. If the user never scrolls, confirm reports defaultNum. activity must be non-null.
    val dialog = TranslucentDialog(activity!!)
    val layoutInflater = activity.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding: DialogTrainSelectNumBinding =
        DialogTrainSelectNumBinding.inflate(layoutInflater)
    val cancelListener = DismissClickListener(dialog, 0)
    setClickListenerWithDelay(200L, binding.llBottom.tvCancel, cancelListener)
    // The IntRef is a mutable box, so the confirm listener, created before the picker is set up,
    // still reads the latest selection.
    var selected = Ref.IntRef()
    selected.element = defaultNum
    val confirmListener =
        ActionClickListener(callback, selected, dialog)
    setClickListenerWithDelay(200L, binding.llBottom.tvConfirm, confirmListener)
    with(binding) {
        tvTitle!!.text = if (type == 1) "准备时间" else "呼吸循环次数"
        tvUnit!!.text = if (type == 1) "秒" else "次"
        ivTitle.setImageResource(if (type == 1) R.drawable.ic_train_plantime else R.drawable.ic_train_circulate)
        val items: MutableList<CharSequence> = ArrayList()
        for (i in 1..60) {
            items.add("" + i)
        }

        pickerView.setData(items)
        // The position is the value minus one because item i holds i + 1; for example, defaultNum
        // 10 selects position 9, which shows "10".
        pickerView.selectedPosition = selected.element - 1

        pickerView.setOnSelectedListener(OptionSelectedListener(selected))

    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()

}


fun showTrainDeleteDialog(
    context: TrainingActivity,
    title: String,
    content: String,
    confirm: String,
    cancel: String,
    callback: TrainingActionHandler?
): TranslucentDialog {
    // Every text (title, body and both button labels) comes from the caller, so one layout serves
    // different training questions.
    val dialog = TranslucentDialog(context)
    val layoutInflater =
        context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = DialogTrainDeleteBinding.inflate(layoutInflater)
    with(binding) {
        this.title.text = title
        this.content.text = content
        bottom.tvCancel.text = cancel
        // Each button dismisses and then passes false for cancel or true for confirm; the dialog
        // is also returned to the caller.
        setClickListenerWithDelay(200L, bottom.tvCancel) {
            dialog.dismiss()
            callback?.invoke(false)
        }
        bottom.tvConfirm.text = confirm
        setClickListenerWithDelay(200L, bottom.tvConfirm) {
            dialog.dismiss()
            callback?.invoke(true)
        }
    }
    dialog.setContentView(binding.root)

    dialog.setCanceledOnTouchOutside(true)
    dialog.setCancelable(true)
    dialog.show()
    return dialog
}

/**
 * Restyles the sport-type chooser. It first resets both the outdoor and the target option to the
 * unselected icon, text color and shape, then highlights only the chosen one. Because of this
 * reset, repeated calls with a changing type leave just the latest choice highlighted.
 */
fun selectSportsType(binding: DialogSelectSportsTypeBinding, type: Int) {
    with(binding) {
        ivOutdoor.setImageResource(R.drawable.ic_outdoor_run_unselect)
        val color = Color.parseColor("#663D3D3D")
        tvOutdoor.setTextColor(color)
        llOutdoor.shapeBuilder?.run {
            setShapeSolidColor(Color.parseColor("#F5F5F5"))
            setShapeStrokeColor(Color.parseColor("#F5F5F5"))
            into(llOutdoor)
        }
        ivTarget.setImageResource(R.drawable.ic_target_run_unselect)

        val color2 = Color.parseColor("#663D3D3D")
        tvTarget.setTextColor(color2)
        llTarget.shapeBuilder?.run {
            setShapeSolidColor(Color.parseColor("#F5F5F5"))
            setShapeStrokeColor(Color.parseColor("#F5F5F5"))
            into(llTarget)
        }
        // Only type 0 selects outdoor; any other value, such as 1 or -1, selects target.
        if (type == 0) {
            ivOutdoor.setImageResource(R.drawable.ic_outdoor_run_selected)
            tvOutdoor.setTextColor(Color.parseColor("#69ACFF"))
            llOutdoor.shapeBuilder?.run {
                setShapeSolidColor(Color.parseColor("#0D69ACFF"))
                setShapeStrokeColor(Color.parseColor("#69ACFF"))
                into(llOutdoor)
            }
        } else {
            ivTarget.setImageResource(R.drawable.ic_target_run_selected)
            tvTarget.setTextColor(Color.parseColor("#69ACFF"))
            llTarget.shapeBuilder?.run {
                setShapeSolidColor(Color.parseColor("#0D69ACFF"))
                setShapeStrokeColor(Color.parseColor("#69ACFF"))
                into(llTarget)
            }
        }

    }
}
