package app.module

import localdata.ItineraryCallbacks
import localdata.ItineraryFetch
import localdata.ItineraryResult

class ValueCheckLambda(private val app: AppComponent) : suspend (String?) -> Unit {
    private var type: String? = null
    override suspend fun invoke(p1: String?) {
        type = p1
        // A request is sent only when the value is null or blank; other values do nothing.
        if (type.isNullOrBlank()) {
            app.tertiary.value.let { viewModel ->
                viewModel.requestHelper.value.request(ItineraryFetch(viewModel), ItineraryResult(viewModel), ItineraryCallbacks.onFailure)
            }
        }
    }
}
