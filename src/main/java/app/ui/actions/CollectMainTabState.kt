/*
 * Passes MainViewModel's state flow and a MainActivityCollector to AppHelpers.collect.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.ui.main.MainActivity

/**
 * The home state flow and a collector bound to this activity are passed together to the call
 * below.
 */
suspend fun collectMainTabState(activity: MainActivity) {
    // mainViewModel is read through value each time this runs.
    val flow = activity.mainViewModel.value.stateFlow
    com.bumptech.glide.AppHelpers.collect(flow, MainActivityCollector(activity, null))
}
