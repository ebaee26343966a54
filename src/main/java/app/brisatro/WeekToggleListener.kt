package app.brisatro

import android.view.View
import com.dalbenix.nhealthywalk.databinding.ActivitySplanWeekBinding
import common.EmptyResult

/**
 * Toggles one of seven day checkboxes; indices 0 to 5 map to days 1 to 6, any other index toggles
 * day 7.
 */
class WeekToggleListener(
    private val binding: ActivitySplanWeekBinding,
    private val index: Int
) : (View) -> EmptyResult {
    /**
     * The clicked view is unused.
     */
    override fun invoke(itemView: View): EmptyResult {
        when (index) {
            0 -> binding.checkDay1.isChecked = !binding.checkDay1.isChecked
            1 -> binding.checkDay2.isChecked = !binding.checkDay2.isChecked
            2 -> binding.checkDay3.isChecked = !binding.checkDay3.isChecked
            3 -> binding.checkDay4.isChecked = !binding.checkDay4.isChecked
            4 -> binding.checkDay5.isChecked = !binding.checkDay5.isChecked
            5 -> binding.checkDay6.isChecked = !binding.checkDay6.isChecked
            else -> binding.checkDay7.isChecked = !binding.checkDay7.isChecked
        }
        return EmptyResult
    }
}
