/*
 * Opens a wheel dialog on click. Kind 0 picks the goal, and its selection goes through
 * WaterRecordAction kind 0 (the ad path). Kind 1 picks cups, which are recorded directly. Any
 * other kind finishes the host activity.
 */
package water

import android.view.View

import com.dalbenix.nhealthywalk.dialog.CommonWheelDialog
import com.dalbenix.nhealthywalk.ui.water.HappyWaterFragment

class WaterWheelClick(
    private val fragment: HappyWaterFragment,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // A new dialog is created for each click, shown through the fragment's child
                // manager.
                val dialogFragment = CommonWheelDialog()
                dialogFragment.onValueSelected = WaterRecordAction(fragment, 0)
                // forGoal supplies data as the saved drink count with type 2; kind 1 uses
                // 100 with type 3.
                dialogFragment.show(fragment.childFragmentManager, WaterWheelArgs.forGoal)
            }
            1 -> {
                val dialogFragment = CommonWheelDialog()
                dialogFragment.onValueSelected = WaterRecordAction(fragment, 1)
                dialogFragment.show(fragment.childFragmentManager, WaterWheelArgs.forCups)
            }
            else -> fragment.requireActivity().finish()
        }
    }
}
