/*
 * Runs the delete confirmed on the training detail screen, in the caller's coroutine scope, and
 * refreshes that screen when the delete succeeds.
 */
package breathe

import model.TrainDetailRow
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainDetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Failure
import result.Success

/**
 * Deletes after the detail delete confirm: every record when [all], otherwise the row's record;
 * then the list reloads.
 */
class TrainDetailDeleteTask(
    private val all: Boolean,
    private val activity: BreatheTrainDetailActivity,
    private val args: TrainDetailRow,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        // A row without a record sends an empty id list. The row's id is sent even when [all] is
        // set.
        val ids = args.record?.id?.toString().orEmpty()
        // The delete runs on the IO dispatcher, and the refresh or the tip runs back on the
        // caller's context.
        when (val result = withContext(Dispatchers.IO) { vm.deleteRecords(ids, all) }) {
            is Success -> activity.refreshData(true)
            is Failure -> com.bumptech.glide.UiHelpers.showTip(activity, result.error.message, 3, 1500L, null)
        }
    }
}
