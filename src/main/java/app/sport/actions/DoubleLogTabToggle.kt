/*
 * Switches a two-tab screen between its left and right pages on click. The branch fixed at
 * construction picks the side, so each tab needs its own instance, and the clicked view is
 * ignored.
 */
package app.sport.actions

import android.view.View
import com.dalbenix.nhealthywalk.databinding.ActivitySportDoubleLogBinding

class DoubleLogTabToggle(
    private val binding: ActivitySportDoubleLogBinding,
    private val branch: Int,
) : Function1<View, Unit> {
    override operator fun invoke(view: View) = toggleTab(view)

    /**
     * Branch 0 shows the left side and any other value the right. Indicators turn INVISIBLE so
     * they keep their space, while hidden content goes GONE.
     */
    fun toggleTab(view: View) = when (branch) {
        0 -> {
            binding.leftTab.setSelected(true)
            binding.leftTab.setTextSize(24f)
            binding.leftIndicator.setVisibility(View.VISIBLE)

            binding.rightTab.setSelected(false)
            binding.rightTab.setTextSize(18f)
            binding.rightIndicator.setVisibility(View.INVISIBLE)

            binding.leftContent.setVisibility(View.VISIBLE)
            binding.rightContent.setVisibility(View.GONE)
        }

        else -> {
            binding.leftTab.setSelected(false)
            binding.leftTab.setTextSize(18f)
            binding.leftIndicator.setVisibility(View.INVISIBLE)

            binding.rightTab.setSelected(true)
            binding.rightTab.setTextSize(24f)
            binding.rightIndicator.setVisibility(View.VISIBLE)

            binding.leftContent.setVisibility(View.GONE)
            binding.rightContent.setVisibility(View.VISIBLE)
        }
    }
}
