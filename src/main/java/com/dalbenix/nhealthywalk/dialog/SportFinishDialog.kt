/*
 * Non-cancelable dialog that shows the "time" argument, read as milliseconds, as
 * hours:minutes:seconds, and closes only through its close button.
 */
package com.dalbenix.nhealthywalk.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.AppHelpers
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.DialogSportFinishBinding
import com.dalbenix.nhealthywalk.ui.BaseDialogFragment
import views.onClick

class SportFinishDialog : BaseDialogFragment<DialogSportFinishBinding>() {
    /**
     * Looks up btn_close and then tv_content, and throws with the name of the first one missing.
     */
    override fun inflateBinding(inflater: LayoutInflater): DialogSportFinishBinding {
        val view = inflater.inflate(R.layout.dialog_sport_finish, null, false)
        // 记录当前查找的控件 ID，缺失时用于报错
        var id = R.id.btn_close
        val btnClose = ViewBindings.findChildViewById<ShapeTextView>(view, R.id.btn_close)
        if (btnClose != null) {
            id = R.id.tv_content
            val tvContent = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
            if (tvContent != null) {
                return DialogSportFinishBinding(view as ConstraintLayout, btnClose, tvContent)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initView() {
        // Back presses and outside touches do not dismiss the dialog; only btnClose does.
        isCancelable = false
        // Any Number works here, Int or Long. A missing or non-numeric value gives 0, which shows
        // as 00:00:00.
        val sportTime = ((arguments?.get("time") as? Number)?.toLong() ?: 0L) / 1000
        // For example, 3 725 000 ms becomes 3725 s, which splits into 1 h, 2 min and 5 s and is
        // shown as "01:02:05". Hours do not wrap at 24, so %02d only sets a minimum width, and 100
        // h shows as "100:00:00".
        val hours = sportTime / 3600
        val minutes = sportTime % 3600 / 60
        val seconds = sportTime % 60
        binding.tvContent.text = buildString {
            append("%02d:%02d:%02d".format(hours, minutes, seconds))
        }
        binding.btnClose.onClick {
            dismissAllowingStateLoss()
        }
    }

    override fun initData() {

    }
}
