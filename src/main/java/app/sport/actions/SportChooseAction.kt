/*
 * Either asks for activity permission or starts the sport screen for the current choice, as picked
 * by the branch fixed at construction.
 */
package app.sport.actions

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.sport.SportChooseActivity

class SportChooseAction(
    private val activity: SportChooseActivity,
    private val branch: Int,
) : Function0<Unit> {
    override operator fun invoke() = when (branch) {
        0 -> SportChooseActivity.requestActivityPermission(activity)

        else -> {
            // The extras are read from the activity when invoked, not at construction.
            val sportIntent = Intent(activity, SportActivity::class.java)
            sportIntent.putExtra("MotionKey", activity.motionType)
            sportIntent.putExtra("SportTypeKey", activity.typeMode)
            sportIntent.putExtra(
                "SportTypeTitleKey",
                activity.binding.tvTitle.text.toString()
            )
            // Type mode 1 sends "0" as the target, while other modes send the activity's
            // targetDistance.
            sportIntent.putExtra(
                "SportTargetDistanceKey",
                if (activity.typeMode == 1) "0" else activity.targetDistance
            )
            activity.startActivity(sportIntent)
        }
    }
}
