/*
 * Handles three kinds of click on the home screen: opening the target-setting screen, showing an
 * ad before a follow-up action, and adding one to a stored water count.
 */
package app.ui.handlers

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.home.TargetSetActivity
import ads.AdHelper
import app.dispatch.HomeFollowUpAction
import app.dialog.PrefsHelper
import app.dialog2.CallbackWrapper
import other.ProceedOnAdFailure

class HomeClickListener(
    private val fragment: HomeFragment,
    private val caseId: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (caseId) {
            0 -> fragment.startActivity(Intent(fragment.activity, TargetSetActivity::class.java))
            1 -> {
                // Both callbacks share the same action instance
                val action = HomeFollowUpAction(fragment, 11)
                val activity: FragmentActivity = fragment.requireActivity()
                // The success and failure callbacks wrap that action with 5 and 1 respectively.
                AdHelper.show(
                    activity,
                    onSuccess = CallbackWrapper(action, 5),
                    onFail = ProceedOnAdFailure(action, 1)
                )
            }
            else -> {
                // Any case number other than 0 and 1 lands here. The count is read, stored back
                // one higher under NSTEP_WATER, and the target text is refreshed, so 3 becomes 4.
                val count = PrefsHelper.getWaterCount()
                PrefsHelper.putInt(count + 1, "NSTEP_WATER")
                fragment.updateTargetText()
            }
        }
    }
}
