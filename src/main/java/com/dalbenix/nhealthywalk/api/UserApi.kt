package com.dalbenix.nhealthywalk.api

import com.dalbenix.nhealthywalk.ui.user.LoginData
import com.pelsavel.android.me.network.ApiResponse
import com.ralterix.android.repository.network.api.model.UserInfoResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sign-in, account and feedback endpoints of the app's server (routes in stubs/server/UserRoutes.kt).
 * Calls without fields send an empty form, so the token header still goes along.
 */
interface UserApi {

    /** Sends a six-digit code by SMS to [mobile]. */
    @FormUrlEncoded
    @POST("login/sendVerifyCode")
    suspend fun sendVerifyCode(@Field("mobile") mobile: String): ApiResponse<Any?>

    /** Signs in (or up) with [mobile] and the code sent to it. */
    @FormUrlEncoded
    @POST("login/doRegisterByMobile")
    suspend fun loginByMobile(@Field("mobile") mobile: String, @Field("code") code: String): ApiResponse<LoginData>

    /** Signs in (or up) with a WeChat auth code. */
    @FormUrlEncoded
    @POST("login/doRegisterByWechat")
    suspend fun loginByWechat(@Field("code") code: String): ApiResponse<LoginData>

    @FormUrlEncoded
    @POST("user/getUserInfo")
    suspend fun userInfo(@FieldMap empty: Map<String, String>): ApiResponse<UserInfoResponse>

    /** Ends the session of the token sent. */
    @FormUrlEncoded
    @POST("user/logout")
    suspend fun logout(@FieldMap empty: Map<String, String>): ApiResponse<Any?>

    /** Deletes the account of the token sent, with its sessions. */
    @FormUrlEncoded
    @POST("user/logoff")
    suspend fun logoff(@FieldMap empty: Map<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("user/feedback")
    suspend fun feedback(@Field("content") content: String, @Field("contact") contact: String): ApiResponse<Any?>
}
