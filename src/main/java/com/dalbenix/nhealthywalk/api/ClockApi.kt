package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.api.model.ClockListBean
import com.dalbenix.nhealthywalk.api.model.ClockListItem
import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.api.model.SportClockBean
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The clock-in endpoints of the app's server (routes in stubs/server/ClockInRoutes.kt). */
interface ClockApi {

    /** Today's drink-water clock-in: users clocked in (userNum), own status and time. */
    @FormUrlEncoded
    @POST("clock/drink")
    suspend fun drinkWater(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<DrinkWater>

    /** Clocks in today's drink (once a day). */
    @FormUrlEncoded
    @POST("clock/drink/add")
    suspend fun addDrinkWater(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<DrinkWater>

    @FormUrlEncoded
    @POST("clock/sport/status")
    suspend fun sportClockStatus(@Field("type") type: Int): ApiResponse<SportClockBean>

    /** Clocks in today's sport of [type] (once a day). */
    @FormUrlEncoded
    @POST("clock/sport")
    suspend fun sportClock(@Field("type") type: Int): ApiResponse<SportClockBean>

    /** The daily health check-in (once a day). */
    @FormUrlEncoded
    @POST("clock/check_in")
    suspend fun checkIn(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<Any?>

    /** Clocks in today's task of [type] (1-6); answers that type's streak. */
    @FormUrlEncoded
    @POST("clock/task")
    suspend fun clockTask(@Field("type") type: Int): ApiResponse<ClockListItem>

    /** The streak (days in a row) of each task type 1-6. */
    @FormUrlEncoded
    @POST("clock/list")
    suspend fun clockList(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<ClockListBean>
}
