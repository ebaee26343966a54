/*
 * Maps a click on a home-screen button to a screen: the listener keeps the fragment and a kind
 * code, and each click starts the matching activity through the fragment or asks for step
 * permission.
 */
package app.sport.actions

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.clock.ClockActivity
import com.dalbenix.nhealthywalk.ui.mood.DiaryActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataActivity
import com.dalbenix.nhealthywalk.ui.sport.HomeHealthFragment
import com.dalbenix.nhealthywalk.ui.sport.HomeHealthFragment.Companion.requestStepPermission
import com.dalbenix.nhealthywalk.ui.user.BmiActivity

/**
 * HomeHealthFragment's buttons: 1 BMI, 3 mood diary, 5 habit clock-in, 6 body data, 7 start
 * counting steps (asks for the permission first).
 */
class HomeClickListener(
    private val fragment: HomeHealthFragment,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        // requireContext throws if the fragment is not attached, so clicks must come while it is
        // attached.
        val context = fragment.requireContext()
        // Codes 1, 3, 5 and 6 open activities; any other value, such as 2, 4 or 7, falls to the
        // permission request.
        when (kind) {
            1 -> fragment.startActivity(Intent(context, BmiActivity::class.java))
            3 -> fragment.startActivity(Intent(context, DiaryActivity::class.java))
            5 -> fragment.startActivity(Intent(context, ClockActivity::class.java))
            6 -> fragment.startActivity(Intent(context, BodyDataActivity::class.java))
            else -> fragment.requestStepPermission()
        }
    }
}
