/*
 * Flow collector that moves MainActivity's view pager to each emitted page index.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.ui.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/** Shows the tab that MainViewModel's state names. */
class MainActivityCollector(private val activity: MainActivity, unused: Any?) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val pager = activity.viewBinding.viewPager
        val count = pager.adapter?.itemCount ?: 0
        // Out-of-range values, e.g. 5 with three pages, and the page already shown are ignored;
        // the jump is not animated.
        if (value in 0 until count && pager.currentItem != value) {
            pager.setCurrentItem(value, false)
        }
    }
}
