/*
 * Switches the training records screen between its totals tab and its list tab. Each tab button
 * gets a listener built with its filter value. A click sets which tab looks selected, which
 * sections and delete controls show, and whether the list must load.
 */
package breathe

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingRecordBinding
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity

/**
 * The records screen's two tabs, by [filter]: 0 the totals, 1 the record list (which loads its
 * first page the first time and offers deleting).
 */
class FilterClickListener(
    private val binding: ActivityTrainingRecordBinding,
    private val deleteView: ConstraintLayout,
    private val activity: TrainingRecordActivity,
    private val filter: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Only 1 means the list; any other value shows the totals.
        val showList = filter == 1
        binding.tvTotal.isSelected = !showList
        binding.tvRecord.isSelected = showList
        binding.llBreathTotal.visibility = if (showList) View.GONE else View.VISIBLE
        binding.fragmentRecordSmart.visibility = if (showList) View.VISIBLE else View.GONE
        deleteView.visibility = if (showList) View.VISIBLE else View.GONE
        if (showList) {
            // A missing adapter counts as an empty list, so the empty view shows.
            val records = activity.adapter?.records
            activity.updateEmptyView(records.isNullOrEmpty())
            // Only an empty list starts a fresh load from page 1, so switching back and forth
            // keeps pages already loaded.
            if (records.isNullOrEmpty()) {
                activity.page = 1
                activity.loadData(false)
            }
        } else {
            // The empty view belongs to the list, so it is hidden on the totals tab even when the
            // list is empty.
            binding.clEmpty.visibility = View.GONE
        }
    }
}
