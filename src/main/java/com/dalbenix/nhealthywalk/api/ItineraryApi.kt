package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.POST

/** The itineraries the server keeps for the user. */
interface ItineraryApi {

    @POST("itinerary/list")
    suspend fun itineraryList(): ApiResponse<List<ItineraryDataEntity>>
}
