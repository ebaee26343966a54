package app.sport.actions

import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.ui.sport.SportDoubleLogActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Fetches logs for activity.sportType at activity.page, then updates the adapter, the refresh
 * layout and the empty view.
 */
suspend fun loadSportDoubleLog(activity: SportDoubleLogActivity) {
    val result = activity.viewModel.value.fetchLogs(
        activity.sportType,
        activity.page
    )
    if (result is Success) {
        // The first page replaces the list, later pages are appended
        if (activity.page == 1) {
            activity.logAdapter.setList((result.data as MotionLogBean).list)
            val refreshLayout = activity.refreshLayout
            if (refreshLayout != null) {
                (refreshLayout as SmartRefreshLayout).finishRefresh()
            }

            // The empty view is switched only on page 1, so an empty later page leaves the current
            // list visible.
            if ((result.data as MotionLogBean).list.isEmpty()) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                activity.binding.logList.setVisibility(8)
                activity.binding.emptyView.setVisibility(0)
            } else {
                activity.binding.logList.setVisibility(0)
                activity.binding.emptyView.setVisibility(8)
            }
        } else {
            activity.logAdapter.addData((result.data as MotionLogBean).list)
            val refreshLayout = activity.refreshLayout
            if (refreshLayout != null) {
                (refreshLayout as SmartRefreshLayout).finishLoadMore()
            }
        }
    } else if (result is Failure) {
        // On failure the list is shown and the empty view hidden, whichever page was requested.
        activity.binding.logList.setVisibility(0)
        activity.binding.emptyView.setVisibility(8)
        // The refresh or load-more that asked for the page ends too, as failed.
        val refreshLayout = activity.refreshLayout
        if (refreshLayout != null) {
            if (activity.page == 1) refreshLayout.finishRefresh(false) else refreshLayout.finishLoadMore(false)
        }
    }
}
