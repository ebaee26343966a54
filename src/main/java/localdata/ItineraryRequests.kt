/*
 * Three suspend blocks for the itinerary request. ItineraryFetch calls the itinerary list endpoint
 * through the Retrofit instance taken from koin(). ItineraryResult writes the answer through
 * ItineraryViewModel.setListAsync. onFailure logs the error under the tag Itinerary.
 */
package localdata

import app.dialog2.AppLogger
import com.dalbenix.nhealthywalk.api.ItineraryApi
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.Retrofit

/** Asks the server for the user's itineraries (when none are stored on the device yet). */
class ItineraryFetch(private val viewModel: ItineraryViewModel) : suspend () -> ApiResponse<List<ItineraryDataEntity>> {
    override suspend fun invoke(): ApiResponse<List<ItineraryDataEntity>> =
        com.bumptech.glide.UiHelpers.koin().get<Retrofit>().create(ItineraryApi::class.java).itineraryList()
}

/** Stores the fetched itineraries, an empty list included, so they are fetched only once. */
class ItineraryResult(private val viewModel: ItineraryViewModel) : suspend (List<ItineraryDataEntity>) -> Unit {
    override suspend fun invoke(list: List<ItineraryDataEntity>) {
        // This replaces the whole stored list, so notes stored earlier are overwritten by the
        // server's list.
        viewModel.setListAsync(list)
    }
}

object ItineraryCallbacks {
    /** A failed fetch is logged; the next start asks again. */
    val onFailure: suspend (Throwable) -> Unit = { AppLogger.error("Itinerary", it) }
}
