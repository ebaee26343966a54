/*
 * Runs one of two behaviours chosen by actionId: ids 0 and 1 treat the argument as a clicked View
 * and pass it to onClick, and any other id saves a new step target and refreshes the fragment.
 */
package app.ui.actions

import android.view.View
import app.dialog.MmkvStore
import app.dispatch.HomeFollowUpAction
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import ads.AdHelper

class MainWalkClickListener(
    private val fragment: MainHealthyWalkingFragment,
    private val actionId: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (actionId) {
        0 -> {
            onClick(value as View); Unit
        }

        1 -> {
            onClick(value as View); Unit
        }

        else -> {
            // A null or non-numeric argument fails this cast. The integer is stored under
            // TargetCount before updateSportData(0) runs.
            val step = (value as Number).toInt(); MmkvStore.put(step, "TargetCount")
            fragment.updateSportData(0)
            Unit
        }
    }

    private fun onClick(view: View) {
        when (actionId) {
            0 -> AdHelper.showAd(
                fragment.requireActivity(),
                onLoadSuccess = HomeFollowUpAction(fragment, 16)
            )

            else -> fragment.checkActivityPermission()
        }
    }
}
