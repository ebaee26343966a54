/*
 * Dialog with customDialogStyle that, when shown, spans the full window width, asks for a
 * translucent status bar and dims what lies behind it by half.
 */
package app.wheel

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import com.csks.healthysteps.R

class TranslucentDialog(context: Context) : Dialog(context, R.style.customDialogStyle) {
    private val HAS_STATUS_BAR_HEIGHT = true // 是否设置半透明状态栏
    private val DIM_AMOUNT = 0.5f // 背景变暗程度

    override fun show() {
        // 设置宽度为窗口宽度
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置状态栏
            if (HAS_STATUS_BAR_HEIGHT) {
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // 设置背景变暗程度
            dialogWindow.setDimAmount(DIM_AMOUNT)
        }
        // The window is set up before super.show() so the first display already uses these
        // settings.
        super.show()
    }
}
