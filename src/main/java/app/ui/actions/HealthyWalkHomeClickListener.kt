/*
 * Click and result handler for HealthyWalkHomeFragment. Id 0 opens the target dialog when
 * ACTIVITY_RECOGNITION is granted and otherwise asks the fragment to request it; id 1 always asks
 * for it. The dialog's result comes back through a new listener with id 2, whose branch saves the
 * count and refreshes the step view.
 */
package app.ui.actions

import android.Manifest
import android.view.View
import app.dialog.showReviseTargetCountDialog
import app.dialog.MmkvStore
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment

/**
 * actionId picks both the argument type and the action: ids 0 and 1 expect a View, and any other
 * id expects a number, which is the newly chosen target count.
 */
class HealthyWalkHomeClickListener(
    private val fragment: HealthyWalkHomeFragment,
    private val actionId: Int
) : (Any?) -> Unit {
    /**
     * Every branch yields Unit, so the when matches the (Any?) -> Unit type.
     */
    override fun invoke(value: Any?): Unit = when (actionId) {
        0 -> {
            // For ids 0 and 1, an argument that is not a View throws ClassCastException.
            onClick(value as View); Unit
        }

        1 -> {
            onClick(value as View); Unit
        }

        else -> {
            // The target is saved under "TargetCount" before the step view refreshes.
            val step = (value as Number).toInt(); MmkvStore.put(step, "TargetCount")
            fragment.updateStepView(0)
            Unit
        }
    }

    /**
     * onClick only sees ids 0 and 1, because invoke sends every other id to the saving branch.
     */
    private fun onClick(view: View) {
        when (actionId) {
            // With the activity permission granted the target dialog opens, otherwise the permission is requested
            0 -> if (com.bumptech.glide.ContextHelpers.hasPermission(
                    fragment.requireContext(),
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            ) {
                // The dialog gets an id-2 listener, so its result reaches the else branch, which
                // saves the target.
                showReviseTargetCountDialog(
                    fragment.requireContext(),
                    HealthyWalkHomeClickListener(fragment, 2)
                )
            } else fragment.requestActivityPermission()

            else -> fragment.requestActivityPermission()
        }
    }
}
