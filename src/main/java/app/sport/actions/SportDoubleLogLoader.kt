/*
 * Loads one page of sport logs for the double-log screen and applies it to the list, the empty
 * view and the refresh layout. Sport type and page are read from the activity at call time; page 1
 * counts as a refresh and any other page as a load-more.
 */
package app.sport.actions

import android.view.View
import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.ui.sport.SportDoubleLogActivity

suspend fun loadSportDoubleLog(activity: SportDoubleLogActivity) {
    val result = activity.viewModel.value.fetchLogs(
        activity.sportType,
        activity.page
    )
    if (result is Success) {
        // The first page replaces the list, later pages are appended
        if (activity.page == 1) {
            activity.logAdapter.setList(result.data.list)
            val refreshLayout = activity.refreshLayout
            if (refreshLayout != null) {
                refreshLayout.finishRefresh()
            }

            // An empty first page swaps the list for the empty view; an empty later page leaves
            // both as they are.
            if (result.data.list.isEmpty()) {
                activity.binding.logList.setVisibility(View.GONE)
                activity.binding.emptyView.setVisibility(View.VISIBLE)
            } else {
                activity.binding.logList.setVisibility(View.VISIBLE)
                activity.binding.emptyView.setVisibility(View.GONE)
            }
        } else {
            activity.logAdapter.addData(result.data.list)
            val refreshLayout = activity.refreshLayout
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore()
            }
        }
    } else if (result is Failure) {
        // On failure the list is shown even if it is empty, and the empty view is hidden.
        activity.binding.logList.setVisibility(View.VISIBLE)
        activity.binding.emptyView.setVisibility(View.GONE)
        // The refresh or load-more that asked for the page ends too, as failed.
        val refreshLayout = activity.refreshLayout
        if (refreshLayout != null) {
            if (activity.page == 1) refreshLayout.finishRefresh(false) else refreshLayout.finishLoadMore(false)
        }
    }
}
