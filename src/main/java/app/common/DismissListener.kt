/*
 * Dialog dismiss listener whose idx picks the action: 0 runs target as an optional callback, and
 * any other value clears the dialog reference held by target.
 */
package app.common

import android.content.DialogInterface
import o8.DialogHolder

class DismissListener(
    private val target:Any?,
    private val idx:Int
):DialogInterface.OnDismissListener{
   override fun onDismiss(dialog: DialogInterface?) {
       when (idx) {
           0->{
               @Suppress("UNCHECKED_CAST")
               val callback: (() -> kotlin.Unit)? = target as (() -> kotlin.Unit)?
               callback?.invoke()
           }
           else ->{
               // 在对话框消失时清除引用
               (target as DialogHolder).dialog = null
           }
       }
   }
}
