/*
 * Fetches the breathe home statistics off the main thread and writes three of the values into the
 * fragment's text views. Any result other than Success leaves the views unchanged, with no message
 * shown.
 */
package breathe

import com.dalbenix.nhealthywalk.api.model.BreatheHomeData
import com.dalbenix.nhealthywalk.ui.breath.BreatheFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Success
import util.TimeUtils

class BreatheHomeUpdater(private val fragment: BreatheFragment) {

    /**
     * Loads the breathe home statistics and shows them in the fragment.
     */
    suspend fun update() {
        val vm = fragment.viewModel.value
        // withContext returns to the caller's context after the IO fetch, so the binding is
        // written there and not on the IO dispatcher.
        when (val result = withContext(Dispatchers.IO) { fetchBreatheHome(vm) }) {
            is Success -> {
                val data: BreatheHomeData = result.data
                with(fragment.binding) {
                    tvTotal.text = TimeUtils.toMinutes(data.totalNum).toString()
                    tvDayTime.text = "${TimeUtils.toMinutes(data.dayNum)}分钟"
                    tvDayCount.text = "${data.dayCount}天"
                }
            }
            else -> {}
        }
    }
}
