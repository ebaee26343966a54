/*
 * Connects the stored itinerary preference to ItineraryValueCheck: each value that PreferenceFlow
 * emits from tertiary's data store is handed to the check.
 */
package app.module

import app.store.PreferenceFlow
import com.bumptech.glide.AppHelpers
import kotlinx.coroutines.CoroutineScope

class ItineraryValueWatch(private val app: AppComponent) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused; the flow comes from tertiary's preference store.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val data = app.tertiary.value.preferenceStore().dataStore.data
        AppHelpers.collect(PreferenceFlow(data, PreferenceFlow.ITINERARY), ItineraryValueCheck(app))
    }
}
