/*
 * Connects StubActivity's view model state to StubArgumentsCollector, which hands received bundles
 * to a hosted fragment lacking arguments.
 */
package app.ui.misc

import com.dalbenix.nhealthywalk.ui.StubActivity

/**
 * Reads stubViewModel.state when called, then suspends for as long as AppHelpers.collect does.
 */
internal suspend fun collectStubArguments(activity: StubActivity): Unit {
    val state = activity.stubViewModel.state
    val collector = StubArgumentsCollector(activity, null)
    com.bumptech.glide.AppHelpers.collect(state, collector)
}
