/*
 * Runs one of three fragment actions chosen by the branch fixed at construction and returns its
 * result as Any, so callers must cast it.
 */
package app.sport.actions

import com.ralterix.android.tools.bmi.BMILibActivity
import com.dalbenix.nhealthywalk.ui.clock.SportClockActivity
import com.dalbenix.nhealthywalk.ui.sport.FoodAdapter
import com.dalbenix.nhealthywalk.ui.sport.FoodFragment

class FoodFragmentAction(
    private val fragment: FoodFragment,
    private val branch: Int,
) : Function0<Any> {
    /**
     * Branch 0 opens the clock screen and 1 the BMI screen; requireContext throws if the fragment
     * is detached.
     */
    override operator fun invoke(): Any = when (branch) {
        0 -> {
            SportClockActivity.startActivity(fragment.requireContext(), true)
        }

        1 -> {
            BMILibActivity.startActivity(fragment.requireContext(), null, 0, false)
        }

        // Any other branch builds the food list adapter
        else -> {
            FoodAdapter(fragment.requireActivity())
        }
    }
}
