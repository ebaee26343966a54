/*
 * Drives sign-in for the login screens. SMS codes and the WeChat sign-in go through
 * LoginRepository, and WeChat results arrive on the app-wide LoginEventBus. Countdown states
 * arrive on countdownEvents, which the fragments collect. Sign-out runs in UserSession.scope, and
 * account deletion runs in viewModelScope, with its outcome published through logoffState.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppContext
import app.result.Failure
import app.result.Success
import app.ui.userjobs.SendCodeCountdown
import app.ui.userjobs.UiEvent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import loginevent.LoginEvent
import loginevent.LoginFailed

/**
 * Sign-in by SMS code and by WeChat, the code countdown, sign-out and account deletion. The
 * session itself is kept by [UserSession].
 */
class LoginViewModel : ViewModel() {

    private val repository by lazy { LoginRepository() }

    /**
     * Gives code outside the class the lazily made repository; the first call creates it.
     */
    fun repository(): LoginRepository = repository

    /** The app-wide sign-in events; the WeChat callback screen posts to the same bus. */
    val eventBus: EventFlow<LoginEvent> = LoginEventBus

    /**
     * The bus is a StateFlow, so a new collector first receives the last event posted, even one
     * from an earlier sign-in attempt.
     */
    val loginEvents: Flow<LoginEvent> get() = eventBus.events

    /** The SMS code countdown; null until a code was sent. */
    val countdownEvents = EventFlow<UiEvent?>(null)

    /**
     * The running countdown, if any; startCountdown cancels it before starting a new one.
     */
    private var countdownJob: Job? = null

    private val _logoffState = MutableLiveData<Boolean>()

    /** true once the account is deleted; false when the server refused. */
    val logoffState: LiveData<Boolean> = _logoffState

    suspend fun sendPhoneCodeJob(phone: String) = repository.sendVerifyCode(phone)

    /** Signs in with the auth code WeChat answered. */
    suspend fun loginJob(code: String) = repository.loginByWechat(code)

    /**
     * Asks WeChat to authorise the sign-in; its answer comes back through the WeChat callback
     * screen as an event. Without WeChat installed the sign-in fails at once.
     */
    fun wechatLogin() {
        val appId = com.bumptech.glide.UiHelpers.koin().getProperty(WECHAT_APP_ID_KEY, "")
        val api = WXAPIFactory.createWXAPI(AppContext.context, appId, true)
        // The install check comes first, so without WeChat nothing is registered or sent and the
        // failure goes out as a LoginFailed event.
        if (!api.isWXAppInstalled) {
            eventBus.post(LoginFailed("您还未安装微信客户端"))
            return
        }
        api.registerApp(appId)
        api.sendReq(SendAuth.Req().apply {
            // snsapi_userinfo asks WeChat for the user's profile, and the state value is returned
            // with WeChat's answer.
            scope = "snsapi_userinfo"
            state = "login"
        })
    }

    /** Counts 60 seconds down before another code may be asked for. */
    fun startCountdown() {
        // Cancelling first means a second sent code restarts the count instead of running two
        // countdowns at once.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch { SendCodeCountdown(this@LoginViewModel)() }
    }

    /** Signs out; the work outlives this view model, whose screen closes right away. */
    fun logout() {
        UserSession.scope.launch { repository.logout() }
    }

    fun logoff() {
        viewModelScope.launch {
            when (val result = repository.logoff()) {
                is Success<*> -> _logoffState.value = true
                is Failure<*> -> {
                    // viewModelScope runs on the main thread, so the LiveData value is set
                    // directly and the toast can be shown here.
                    Toast.makeText(AppContext.context, result.exception.message ?: "注销失败", Toast.LENGTH_SHORT).show()
                    _logoffState.value = false
                }
            }
        }
    }

    companion object {
        /** Koin property with the app's WeChat open-platform id. */
        const val WECHAT_APP_ID_KEY = "wechatAppId"
    }
}
