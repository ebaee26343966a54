package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The itineraries the server keeps for the user. */
interface ItineraryApi {

    @FormUrlEncoded
    @POST("itinerary/list")
    suspend fun itineraryList(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<List<ItineraryDataEntity>>
}
