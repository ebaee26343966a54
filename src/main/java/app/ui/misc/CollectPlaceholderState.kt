/*
 * Connects PlaceholderActivity's view model state to PlaceholderCollector, which opens the main
 * screen once the state turns true.
 */
package app.ui.misc

import com.dalbenix.nhealthywalk.ui.PlaceholderActivity

/**
 * Reads the view model's state when called, then suspends for as long as AppHelpers.collect does.
 */
internal suspend fun collectPlaceholderState(activity: PlaceholderActivity): Unit {
    val state = activity.viewModel.state
    val collector = PlaceholderCollector(activity, null)
    com.bumptech.glide.AppHelpers.collect(state, collector)
}
