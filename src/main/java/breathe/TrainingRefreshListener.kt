/*
 * Serves pull-to-refresh for two screens chosen by kind. Kind 0 refreshes the breathing train
 * detail, and any other kind requires a WeightRecordActivity, since the cast throws otherwise.
 */
package breathe

import androidx.lifecycle.lifecycleScope
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainDetailActivity
import com.dalbenix.nhealthywalk.ui.user.WeightRecordActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.launch
import app.ui.userjobs.weightRecordLoader

class TrainingRefreshListener(
    private val activity: BaseActivity<*>,
    private val kind: Int
) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        when (kind) {
            0 -> (activity as BreatheTrainDetailActivity).refreshData(true)
            else -> {
                val weightActivity = activity as WeightRecordActivity
                weightActivity.resetPaging()
                // The paging reset comes first. The loader then runs in a coroutine on the
                // activity's lifecycleScope, and loadPage(true) is called immediately without
                // waiting for that coroutine.
                weightActivity.lifecycleScope.launch { weightRecordLoader(weightActivity) }
                weightActivity.loadPage(true)
            }
        }
    }
}
