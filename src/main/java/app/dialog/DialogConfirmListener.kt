/*
 * One confirm handler with five branches chosen by mode: 0 to 3, and any other value for the
 * kilometer target. The three untyped fields hold a binding, a callback and a data source, in an
 * order that differs per mode. Each branch casts them back, so callers must pass them in the order
 * their mode expects or the casts fail. Each branch reads the dialog's inputs, hands them to the
 * callback and dismisses the dialog.
 */
package app.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.wheel.TranslucentDialog
import com.dalbenix.nhealthywalk.databinding.DialogBmiEditBinding
import com.dalbenix.nhealthywalk.databinding.DialogReviseTargetCountBinding
import com.dalbenix.nhealthywalk.databinding.DialogReviseTargetDrinkingWaterBinding
import com.dalbenix.nhealthywalk.databinding.DialogSetTargetKilometerBinding
import kotlin.jvm.internal.Ref

class DialogConfirmListener(val first: Any, val second: Any, val third: Any, val dialog: TranslucentDialog, private val mode: Int) : (View) -> Unit {
    /**
     * Mode 1 puts the binding in first, the context in second and the callback in third.
     */
    constructor(binding: DialogReviseTargetCountBinding, callback: (Int) -> Unit, dialog: TranslucentDialog, context: Context) : this(binding, context, callback, dialog, 1)

    /**
     * Mode 3 reads the refs only on confirm; SportsTypeClickListener is one writer of them.
     */
    constructor(callback: (Int, String) -> Unit, typeRef: Ref.IntRef, nameRef: Ref.ObjectRef<String>, dialog: TranslucentDialog) : this(typeRef, nameRef, callback, dialog, 3)

    override fun invoke(view: View) = onClick(view)

    fun onClick(v: View) {
        when(mode){
            // Mode 0 expects a BMI binding, an activity and a (height, weight) callback. An empty
            // field sends a prompt to UiHelpers.toast and leaves the dialog open.
            0->{
                (first as DialogBmiEditBinding).run {
                    val height = etHeight.editableText.toString()
                    val weight = etWeight.editableText.toString()
                    when {
                        height.isEmpty() -> com.bumptech.glide.UiHelpers.toast(second as AppCompatActivity, "请输入身高！")
                        weight.isEmpty() -> com.bumptech.glide.UiHelpers.toast(second as AppCompatActivity, "请输入体重！")
                        else -> {
                            (third as (String, String) -> Unit).invoke(height, weight)
                            dialog.dismiss()
                        }
                    }
                }
            }
            1->{
                // Mode 1 looks up the wheel's selected position in targetCounts and passes that
                // value on as an Int.
                val target = targetCounts[(first as DialogReviseTargetCountBinding).wheelView.currentPosition]
                (third as (Int) -> Unit).invoke(target.toInt())
                dialog.dismiss()
            }
            2->{
                (third as DialogReviseTargetDrinkingWaterBinding).run {
                    val currentPosition = (second as List<String>)[wheelView.currentPosition]
                    (first as (Int) -> Unit).invoke(currentPosition.toInt())
                    dialog.dismiss()
                }
            }
            3 -> (third as (Int, String) -> Unit).invoke((first as Ref.IntRef).element, (second as Ref.ObjectRef<String>).element).also { dialog.dismiss() }
            else-> {
                (third as DialogSetTargetKilometerBinding).run {
                    val kilometers = (second as List<Float>)
                    val currentPosition = kilometers[wheelView.currentPosition]
                    (first as (Float) -> Unit).invoke(currentPosition)
                    dialog.dismiss()
                }
            }
        }
    }

}
