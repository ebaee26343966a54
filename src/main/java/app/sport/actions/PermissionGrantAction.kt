/*
 * Builds the SportActivity intent from SportFragment's current sport settings and starts it from
 * the fragment.
 */
package app.sport.actions

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.sport.SportFragment

/** Runs once the step permission is there: kind 2 starts SportFragment's chosen workout. */
class PermissionGrantAction(
    private val fragment: SportFragment,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        val intent = Intent(fragment.requireContext(), SportActivity::class.java)
        intent.putExtra("MotionKey", fragment.sportType)
        intent.putExtra("SportTypeKey", fragment.distanceMode)
        intent.putExtra("SportTypeTitleKey", fragment.sportName)
        // Distance mode 1 sends the target "0"; any other mode sends the fragment's
        // targetDistance.
        intent.putExtra("SportTargetDistanceKey", if (fragment.distanceMode == 1) "0" else fragment.targetDistance)
        fragment.startActivity(intent)
    }
}
