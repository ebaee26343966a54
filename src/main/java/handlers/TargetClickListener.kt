/*
 * Each click is routed by the code fixed at construction. A picked value only changes the
 * activity's field and its display. Values reach PrefsHelper and the three MMKV init flags only on
 * a code outside 0, 2, 4 and 6, so leaving by code 0 drops them.
 */
package handlers

import android.view.View
import androidx.core.os.bundleOf
import app.dialog.MmkvStore
import app.dialog.PrefsHelper
import com.dalbenix.nhealthywalk.dialog.CommonWheelDialog
import com.dalbenix.nhealthywalk.ui.home.TargetSetActivity

/**
 * TargetSetActivity's clicks, by [code]: 0 back, 2 / 4 / 6 pick the step / kcal / cup target on
 * the wheel (wheel types 0 / 1 / 2), 7 saves the three targets and closes the page.
 */
class TargetClickListener(private val activity: TargetSetActivity, private val code: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (code) {
            0 -> activity.finish()
            2 -> pick(0, activity.stepTarget)
            4 -> pick(1, activity.calorieTarget)
            6 -> pick(2, activity.drinkTarget)
            else -> {
                PrefsHelper.stepTarget = activity.stepTarget
                PrefsHelper.calorieTarget = activity.calorieTarget
                PrefsHelper.drinkTarget = activity.drinkTarget
                MmkvStore.put(true, "NSTEP_TARGETSTEPS_INIT")
                MmkvStore.put(true, "NSTEP_TARGETCALORIES_INIT")
                MmkvStore.put(true, "NSTEP_TARGETWATER_INIT")
                activity.finish()
            }
        }
    }

    private fun pick(type: Int, current: Int) {
        val dialog = CommonWheelDialog()
        // The wheel gets the current value under "data" and the wheel type under "type", so it
        // opens on the present target.
        dialog.arguments = bundleOf("data" to current, "type" to type)
        // Type 0 sets stepTarget, 1 sets calorieTarget and any other type, here 2, sets
        // drinkTarget. initData then redraws the page before dismiss closes the wheel.
        dialog.onValueSelected = { value, dismiss ->
            when (type) {
                0 -> activity.stepTarget = value
                1 -> activity.calorieTarget = value
                else -> activity.drinkTarget = value
            }
            activity.initData()
            dismiss()
        }
        dialog.show(activity.supportFragmentManager, "CommonWheelDialog")
    }
}
