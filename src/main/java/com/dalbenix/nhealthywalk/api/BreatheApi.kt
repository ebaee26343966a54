package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheHomeData
import com.dalbenix.nhealthywalk.api.model.BreatheListData
import com.dalbenix.nhealthywalk.api.model.BreatheNumData
import com.dalbenix.nhealthywalk.ui.breath.Track
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The breathing training endpoints. Every call posts a form; the answer's data is typed per call.
 */
interface BreatheApi {

    /** Totals of the breathing home page. */
    @FormUrlEncoded
    @POST("breathe/getHomeData")
    suspend fun getHomeData(@FieldMap params: Map<String, String>): ApiResponse<BreatheHomeData>

    /** All-time totals, per category and per phase. */
    @FormUrlEncoded
    @POST("breathe/getBreatheNum")
    suspend fun getBreatheNum(@FieldMap params: Map<String, String>): ApiResponse<BreatheNumData>

    /** The training config of one category (`breatheId`), with the user's saved settings. */
    @FormUrlEncoded
    @POST("breathe/getConfig")
    suspend fun getConfig(@FieldMap params: Map<String, String>): ApiResponse<BreatheConfigData>

    /** Saves one category's settings (prepare seconds, cycles, level, four music ids). */
    @FormUrlEncoded
    @POST("breathe/saveConfig")
    suspend fun saveConfig(@FieldMap params: Map<String, String>): ApiResponse<BreatheConfigData>

    /** The sounds one music slot (`slot` 1-4) can take. */
    @FormUrlEncoded
    @POST("breathe/getMusicList")
    suspend fun getMusicList(@FieldMap params: Map<String, String>): ApiResponse<List<Track>>

    /** Stores a finished (or stopped) session's log. */
    @FormUrlEncoded
    @POST("breathe/addLog")
    suspend fun addLog(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    /** One page (`page`, `size`) of training records, newest first. */
    @FormUrlEncoded
    @POST("breathe/getRecordList")
    suspend fun getRecordList(@FieldMap params: Map<String, String>): ApiResponse<BreatheListData>

    /** Deletes the records whose ids are listed (`ids`, comma separated), or all (`all` = 1). */
    @FormUrlEncoded
    @POST("breathe/deleteRecord")
    suspend fun deleteRecord(@FieldMap params: Map<String, String>): ApiResponse<Any?>

    /** The phase lines of one record (`id`). */
    @FormUrlEncoded
    @POST("breathe/getTrainDetail")
    suspend fun getTrainDetail(@FieldMap params: Map<String, String>): ApiResponse<List<String>>
}
