/*
 * Fetches one page of training records and merges it into the record screen's adapter. The
 * screen's `page` field is shared state. The screen moves it forward before a next-page load, and
 * this code reads it and, on failure, steps it back.
 */
package breathe

import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Failure
import result.Success

/**
 * Loads the records page the activity's `page` names: page 1 replaces the list, later pages
 * ([nextPage]) are appended. A short page ends loading more; a failed next page is retried next
 * time.
 */
class LoadPageCoroutine(
    private val activity: TrainingRecordActivity,
    private val nextPage: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        // The page is read once before the fetch, so the replace-or-append choice matches the page
        // that was requested.
        val page = activity.page
        // The network call runs on the IO dispatcher, and the adapter is updated back on the
        // caller's context.
        val result = withContext(Dispatchers.IO) { vm.fetchTrainRecords(page, activity.pageSize) }
        val adapter = activity.adapter
        when (result) {
            is Success -> {
                val list = result.data.list
                // Page 1 clears the list first, so a refresh replaces the rows instead of doubling
                // them.
                if (page == 1) adapter?.records?.clear()
                adapter?.records?.addAll(list)
                adapter?.notifyDataSetChanged()
                activity.setLoading(false)
                // For example, with a page size of 20, a 12-row page ends paging. A full 20-row
                // page allows one more load, which may come back empty.
                activity.currentRefresh?.setNoMoreData(list.size < activity.pageSize)
            }
            is Failure -> {
                // Stepping back makes the next load ask for the same page again; the page > 1
                // check keeps it at 1 or above.
                if (nextPage && activity.page > 1) activity.page--
                activity.setLoading(false)
                // Type 3 shows the fail icon for 1.5 seconds, and the list keeps its current rows.
                com.bumptech.glide.UiHelpers.showTip(activity, result.error.message, 3, 1500L, null)
            }
        }
    }
}
