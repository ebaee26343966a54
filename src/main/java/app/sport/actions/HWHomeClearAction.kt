/*
 * Resets one home-screen input row on click, emptying its input and setting its kcal label to
 * "0kcal"; the clicked view is ignored.
 */
package app.sport.actions

import android.view.View
import com.dalbenix.nhealthywalk.databinding.FragmentHwHomeBinding

class HWHomeClearAction(
    private val binding: FragmentHwHomeBinding,
    private val branch: Int,
) : Function1<View, Unit> {
    override operator fun invoke(view: View) = clearInputs(view)

    /**
     * Branch 0 clears the first row, 1 the second and any other value the third.
     */
    fun clearInputs(view: View) = when (branch) {
        0 -> {
            binding.firstInput.setText("")
            binding.firstKcal.setText("0kcal")
        }

        1 -> {
            binding.secondInput.setText("")
            binding.secondKcal.setText("0kcal")
        }

        else -> {
            binding.thirdInput.setText("")
            binding.thirdKcal.setText("0kcal")
        }
    }
}
