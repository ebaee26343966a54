/*
 * Reacts to each new itinerary preference value by fetching itineraries through tertiary's request
 * helper.
 */
package app.module

import localdata.ItineraryCallbacks
import localdata.ItineraryFetch
import localdata.ItineraryResult

class ItineraryValueCheck(private val app: AppComponent) : suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        // A request is sent only when the value is null or blank; other values do nothing.
        if (value.isNullOrBlank()) {
            // Both callbacks receive the view model; failures go to the shared onFailure handler.
            app.tertiary.value.let { viewModel ->
                viewModel.requestHelper.value.request(ItineraryFetch(viewModel), ItineraryResult(viewModel), ItineraryCallbacks.onFailure)
            }
        }
    }
}
