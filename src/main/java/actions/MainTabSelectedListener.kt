/*
 * Keeps MainViewModel's selected tab in step with the TabLayout, and shows the tab-switch ad only
 * when the tab actually changes.
 */
package actions

import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout

/**
 * MainActivity's tab listener: a selected tab becomes the shown tab of MainViewModel and, when the
 * user switches tabs, shows the tab-switch insert ad.
 */
class MainTabSelectedListener(private val activity: MainActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val viewModel = activity.mainViewModel.value
        // This must be compared before selectTab updates the state. Afterwards the two would
        // always match and the ad would never show.
        val switched = viewModel.stateFlow.value != tab.position
        viewModel.selectTab(tab.position)
        if (switched) {
            activity.tabSwitchAdViewModel.value.onTabSwitched(activity)
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
