/*
 * Start handler for SportCatalogActivity: kind 0 runs the activity's activity-recognition request,
 * and any other kind builds and starts the SportActivity intent from the activity's current state.
 */
package app.sport.actions

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogActivity

/**
 * SportCatalogActivity's start: 0 (after the ad) asks for the step permission, 1 starts the
 * workout with the chosen type, tab and target.
 */
class SportCatalogStartAction(
    private val activity: SportCatalogActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> SportCatalogActivity.requestActivityRecognition(activity)
            else -> {
                val intent = Intent(activity, SportActivity::class.java)
                intent.putExtra("MotionKey", activity.motionType)
                intent.putExtra("SportTypeKey", activity.selectedTab)
                // The title is read from the shown tvTitle text, so it matches what the user sees.
                intent.putExtra("SportTypeTitleKey", activity.binding.tvTitle.text.toString())
                // Tab 1 sends the target "0"; any other tab sends targetDistance.
                intent.putExtra("SportTargetDistanceKey", if (activity.selectedTab == 1) "0" else activity.targetDistance)
                activity.startActivity(intent)
            }
        }
    }
}
