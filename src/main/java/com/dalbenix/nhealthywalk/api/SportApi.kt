package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.api.model.MotionLogBean
import com.dalbenix.nhealthywalk.api.model.MotionTagBean
import com.dalbenix.nhealthywalk.api.model.SevenDaysBean
import com.dalbenix.nhealthywalk.api.model.WeightAndHeightNewBean
import com.dalbenix.nhealthywalk.api.model.WeightBean
import com.dalbenix.nhealthywalk.api.model.WeightRecordBean
import com.dalbenix.nhealthywalk.ui.sport.SportSettings
import com.dalbenix.nhealthywalk.ui.sport.TodayRunBean
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The sport and body-data endpoints of the app's server (routes in stubs/server/SportRoutes.kt).
 */
interface SportApi {

    /** One page (10 rows, newest first) of the sport records of one motion type. */
    @FormUrlEncoded
    @POST("sport/motion_log")
    suspend fun motionLog(@Field("type") type: Int, @Field("page") page: Int): ApiResponse<MotionLogBean>

    @FormUrlEncoded
    @POST("sport/motion_tags")
    suspend fun motionTags(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<MotionTagBean>

    /**
     * Uploads a sport record. mode 0 is today's step count (one record per day, replaced on each
     * upload), 1 a free and 2 a target workout.
     */
    @FormUrlEncoded
    @POST("sport/upload")
    suspend fun upload(
        @Field("mode") mode: String,
        @Field("type") type: String,
        @Field("steps") steps: String,
        @Field("consume_time") consumeTime: String,
        @Field("target_distance") targetDistance: String,
    ): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("sport/seven_days")
    suspend fun sevenDays(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<SevenDaysBean>

    /** Daily totals (steps and calories) of the last days, oldest first. */
    @FormUrlEncoded
    @POST("sport/home_list")
    suspend fun homeList(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<List<TodayRunBean>>

    @FormUrlEncoded
    @POST("sport/target")
    suspend fun target(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<SportSettings>

    /** Sets the target distance; old is the distance the page was opened with. */
    @FormUrlEncoded
    @POST("sport/target/set")
    suspend fun setTarget(@Field("old") old: String, @Field("target_distance") target: String): ApiResponse<SportSettings>

    @FormUrlEncoded
    @POST("body/weight/add")
    suspend fun addWeight(@Field("height") height: String, @Field("weight") weight: String): ApiResponse<WeightBean>

    @FormUrlEncoded
    @POST("body/weight/list")
    suspend fun weightList(@Field("page") page: Int): ApiResponse<WeightRecordBean>

    @FormUrlEncoded
    @POST("body/weight/delete")
    suspend fun deleteWeight(@Field("id") id: Int): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("body/weight/latest")
    suspend fun latestWeight(@FieldMap empty: Map<String, String> = emptyMap()): ApiResponse<WeightAndHeightNewBean>
}
