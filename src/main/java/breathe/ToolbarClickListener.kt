/*
 * Handles the two actions of the records screen's top bar, chosen by each action's kind value.
 */
package breathe

import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity

/** The records screen's top bar, by [kind]: 0 back, 1 delete all listed records. */
class ToolbarClickListener(
    private val activity: TrainingRecordActivity,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            // Any kind other than 0 means delete all.
            0 -> activity.finish()
            else -> {
                // With nothing listed, no confirm dialog opens.
                if (activity.adapter?.records.isNullOrEmpty()) return
                // The earlier selection is reset before the confirm dialog opens as kind 2.
                activity.selectedIds = ""
                TrainingRecordActivity.showDeleteConfirmDialog(activity, 2)
            }
        }
    }
}
