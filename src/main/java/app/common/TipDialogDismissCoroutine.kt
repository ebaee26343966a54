/*
 * Suspends for delayMillis, then closes the tip dialog.
 */
package app.common

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.delay

// 延迟指定毫秒后关闭提示框
suspend fun tipDialogDismissCoroutine(delayMillis:Long,dialog:QMUITipDialog){
    delay(delayMillis)
    dialog.dismiss()
}
