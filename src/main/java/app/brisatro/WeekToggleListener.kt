/*
 * Click handler that flips one of seven weekday checkboxes in the week-selection binding; index
 * picks which, and the clicked view is ignored.
 */
package app.brisatro

import android.view.View
import com.dalbenix.nhealthywalk.databinding.ActivitySplanWeekBinding

class WeekToggleListener(
    private val binding: ActivitySplanWeekBinding,
    private val index: Int
) : (View) -> Unit {
    override fun invoke(itemView: View) {
        // Indexes 0 to 5 toggle their own checkbox, while 6 and every other value, negatives
        // included, toggle ckWeek6.
        when (index) {
            0 -> binding.ckWeek0.isChecked = !binding.ckWeek0.isChecked
            1 -> binding.ckWeek1.isChecked = !binding.ckWeek1.isChecked
            2 -> binding.ckWeek2.isChecked = !binding.ckWeek2.isChecked
            3 -> binding.ckWeek3.isChecked = !binding.ckWeek3.isChecked
            4 -> binding.ckWeek4.isChecked = !binding.ckWeek4.isChecked
            5 -> binding.ckWeek5.isChecked = !binding.ckWeek5.isChecked
            else -> binding.ckWeek6.isChecked = !binding.ckWeek6.isChecked
        }
    }
}
