/*
 * One class serves as several callbacks of the catalog screen, and the type of the argument
 * depends on the index: a View for clicks and a Number for index 3.
 */
package app.sport.actions

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogActivity
import com.dalbenix.nhealthywalk.ui.sport.SportTargetActivity
import ads.AdHelper

/**
 * SportCatalogActivity 中的点击回调，index 对应：
 *   0 → 选中第 1 个选项卡, 1 → 选中第 2 个选项卡, 2 → 跳转 SportTargetActivity,
 *   3 → 参数小于 0 时调用 requestActivityRecognition, 其他 → 调用 AdHelper.showAd
 */
class SportCatalogClickListener(
    private val activity: SportCatalogActivity,
    private val index: Int,
) : (Any) -> Unit {

    override fun invoke(arg: Any) {
        when (index) {
            0 -> { activity.selectedTab = 1; activity.updateTabStyles() }
            1 -> { activity.selectedTab = 2; activity.updateTabStyles() }
            2 -> {
                val intent = Intent(activity, SportTargetActivity::class.java)
                intent.putExtra("MotionKey", activity.motionType)
                intent.putExtra("SportTargetDistanceKey", activity.targetDistance)
                activity.startActivity(intent)
            }
            3 -> {
                // Index 3 expects a Number; for example, -1 triggers the activity-recognition
                // request while 0 or 5 do nothing, and an argument of any other type throws.
                if ((arg as Number).toInt() < 0) {
                    SportCatalogActivity.requestActivityRecognition(activity)
                }
            }
            else -> onDefaultClick(arg as View)
        }
    }

    private fun onDefaultClick(view: View) {
        // The ad helper receives a start action and a new listener with index 3, which it can call
        // back with a number; a negative value leads to the permission request.
        AdHelper.showAd(
            activity,
            null,
            SportCatalogStartAction(activity, 0),
            SportCatalogClickListener(activity, 3),
            18,
        )
    }
}
