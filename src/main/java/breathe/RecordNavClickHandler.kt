/*
 * Ignores the clicked view; the action depends only on the mode fixed at construction.
 */
package breathe

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainDetailActivity
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainRecordActivity

/**
 * BreatheTrainRecordActivity 的点击处理：
 * mode=0 关闭页面；其他值打开训练详情页。
 */
class RecordNavClickHandler(
    private val activity: BreatheTrainRecordActivity,
    private val mode: Int
) : (Any?) -> Unit {

    override fun invoke(view: Any?) {
        // Any mode other than 0 opens the detail page with an Intent that carries no extras.
        when (mode) {
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity, BreatheTrainDetailActivity::class.java))
        }
    }
}
