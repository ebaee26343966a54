/*
 * Routes SportFragment's view clicks by kind: kind 1 opens the sport log screen, 3 goes through
 * SportFragment.checkPermissionThenRun, and every other kind opens the target screen. Each intent
 * reads the fragment's current sportType at click time, so a changed choice is picked up without
 * rebuilding the listener.
 */
package app.sport.actions

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.sport.SportDoubleLogActivity
import com.dalbenix.nhealthywalk.ui.sport.SportFragment
import com.dalbenix.nhealthywalk.ui.sport.SportTargetActivity

/**
 * SportFragment's actions: 1 the records of the chosen sport, 3 start (asks for the step
 * permission first), 5 set the target distance.
 */
class SportActionClick(
    private val fragment: SportFragment,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            // The log screen gets the sport type under "type", not under "MotionKey" like the
            // target screen.
            1 -> fragment.startActivity(
                Intent(fragment.requireContext(), SportDoubleLogActivity::class.java)
                    .putExtra("type", fragment.sportType)
            )
            3 -> SportFragment.checkPermissionThenRun(fragment)
            else -> fragment.startActivity(
                Intent(fragment.requireContext(), SportTargetActivity::class.java)
                    .putExtra("MotionKey", fragment.sportType)
                    .putExtra("SportTargetDistanceKey", fragment.targetDistance)
            )
        }
    }
}
