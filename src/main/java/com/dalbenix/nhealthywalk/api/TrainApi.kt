package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.api.model.TrainDetailBean
import com.pelsavel.android.me.network.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The training videos. */
interface TrainApi {

    /** The videos of the training type [type]. */
    @FormUrlEncoded
    @POST("train/getDetail")
    suspend fun trainDetail(@Field("type") type: Int): ApiResponse<TrainDetailBean>
}
