/*
 * Wraps the account calls of UserApi so that each returns a Result, and keeps UserSession in step
 * with the answers. request runs one UserApi call through ApiCallHelper.execute. fetchUserInfo,
 * logout and logoff then update or clear the session depending on the outcome. The WeChat sign-in
 * goes through a separate execute overload built from request blocks.
 */
package com.dalbenix.nhealthywalk.ui.user

import app.api.ApiCallHelper
import app.result.Failure
import app.result.Result
import com.ralterix.android.repository.network.api.model.UserInfo
import app.result.Success
import com.dalbenix.nhealthywalk.api.UserApi
import com.pelsavel.android.me.network.ApiResponse
import loginrepo.RequestBlocks
import loginrepo.RequestResultBlock
import loginrepo.WechatRequestBlock
import retrofit2.Retrofit

/** The account calls of [UserApi] through the app's Retrofit (Koin); each answers Success or Failure. */
class LoginRepository {

    /**
     * Created on first use from the Retrofit instance in Koin, so Koin must be started before any
     * call.
     */
    val api: UserApi by lazy { com.bumptech.glide.UiHelpers.koin().get<Retrofit>().create(UserApi::class.java) }

    val apiCallHelper: Lazy<ApiCallHelper> = lazy { ApiCallHelper() }

    /**
     * Runs block as an extension on api, so each caller writes just the endpoint call, such as
     * sendVerifyCode(phone).
     */
    private suspend fun <T> request(block: suspend UserApi.() -> ApiResponse<T>) =
        apiCallHelper.value.execute({ api.block() })

    suspend fun sendVerifyCode(phone: String) = request { sendVerifyCode(phone) }

    suspend fun loginByWechat(code: String): Result<LoginData> =
        apiCallHelper.value.execute(WechatRequestBlock(this, code), RequestResultBlock(this), RequestBlocks.DEFAULT)

    /** Refreshes the signed-in user; a session the server no longer knows is ended here too. */
    suspend fun fetchUserInfo(): Result<UserInfo> {
        val result = request { userInfo(emptyMap()) }
        when (result) {
            is Success -> UserSession.updateUser(result.data)
            is Failure -> if (result.error.errorCode == 401) UserSession.signOut()
        }
        return result
    }

    /** Ends the session on the server, then here (also when the server cannot be reached). */
    suspend fun logout(): Result<Any?> {
        val result = request { logout(emptyMap()) }
        UserSession.signOut()
        return result
    }

    /** Deletes the account; the session ends only when the server did it. */
    suspend fun logoff(): Result<Any?> {
        val result = request { logoff(emptyMap()) }
        if (result is Success<*>) UserSession.signOut()
        return result
    }

    suspend fun feedback(content: String, contact: String) = request { feedback(content, contact) }
}
