/*
 * Runs a deferred navigation from the tool fragment, chosen by the constructor index. Index 0
 * opens the sports plan screen, index 1 starts the sport screen with the fragment's current motion
 * and target fields as extras, and any other index shows the unavailable message.
 */
package app.tool.handlers

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment

internal class ToolFragmentStarter(
    private val fragment: ToolFragment,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                SportsPlanActivity.startActivity(fragment.requireContext())
            }
            1 -> {
                val intent = Intent(fragment.activity, SportActivity::class.java)
                intent.putExtra("MotionKey", fragment.motionId)
                intent.putExtra("SportTypeKey", fragment.sportType)
                intent.putExtra("SportTypeTitleKey", fragment.motionName)
                // When sportType is 1 the distance is always "0"; for example, sportType 2 with
                // targetDistance "5" sends "5".
                intent.putExtra(
                    "SportTargetDistanceKey",
                    if (fragment.sportType == 1) "0" else fragment.targetDistance
                )
                fragment.startActivity(intent)
            }
            else -> {
                ToolFragment.showUnavailable(fragment)
            }
        }
    }

}
