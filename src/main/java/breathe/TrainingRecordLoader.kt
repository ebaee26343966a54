package breathe

import com.dalbenix.nhealthywalk.api.model.BreatheListData
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

class TrainingRecordLoader(
    private val activity: TrainingRecordActivity
) : suspend (CoroutineScope) -> Unit {

    /**
     * Reloads the first page of records. The fetch runs on IO. Only a Success result touches the
     * activity: the page goes back to 1 and the list is replaced by the fetched records.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        val firstPage = activity.firstPage
        val result = withContext(Dispatchers.IO) {
            vm.fetchTrainRecords(firstPage)
        }
        if (result is Result.Success<*>) {
            activity.page = 1
            if (activity.adapter != null) {
                activity.adapter?.records?.clear()
                activity.adapter?.records?.addAll((result.data as BreatheListData).list)
            }
            activity.adapter?.notifyDataSetChanged()

            activity.setLoading(false)
        }
    }
}
