package breathe

import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

class TrainingRecordLoader(
    private val activity: TrainingRecordActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * The fetch runs on IO. Only a Success result touches the activity; otherwise page state and
     * the loading flag stay as they were.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        val loadKey = activity.loadKey
        val r = withContext(Dispatchers.IO) {
            vm.fetchTrainRecords(loadKey)
        }
        if (r is Result.Success<*>) {
            activity.pageState = 1
            if (activity.adapter != null) {
                activity.adapter?.items?.clear()
            }
            activity.adapter?.notifyDataSetChanged()

            activity.setLoading(false)
        }
    }
}
