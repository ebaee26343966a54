/*
 * Collects the login view model's event stream in the receiving scope and turns each login event
 * into UI feedback. An auth code is exchanged through the view model's login job on the IO
 * dispatcher. On success a tip is shown whose callback resets the shared event bus to LoginIdle
 * and closes the activity. On failure the error is shown with a reset callback, and a failed-login
 * event is toasted and reset at once.
 */
package app.ui.userjobs

import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.ui.user.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import loginevent.AuthCodeReceived
import loginevent.LoginCanceled
import loginevent.LoginFailed
import loginevent.LoginIdle

fun CoroutineScope.loginScopeStartJob(activity: LoginActivity) {
    launch {
        // collectLatest cancels the handling of the previous event when a new one arrives, so a
        // login call still running is abandoned if another event is emitted.
        activity.viewModel.loginEvents.collectLatest { event ->
            when (event) {
                is LoginFailed -> {
                    com.bumptech.glide.UiHelpers.toast(activity, event.message)
                    activity.viewModel.eventBus.events.value = LoginIdle
                }
                is AuthCodeReceived -> {
                    val model = activity.viewModel
                    val result = withContext(Dispatchers.IO) {
                        model.loginJob(event.code)
                    }
                    when (result) {
                        is Success -> {
                            com.bumptech.glide.UiHelpers.showTip(activity, "登录成功", 2, 1500L) {
                                activity.viewModel.eventBus.events.value = LoginIdle
                                activity.finish()
                            }
                        }
                        is Failure -> {
                            com.bumptech.glide.UiHelpers.toast(
                                activity,
                                result.exception.message,
                                0L,
                                { activity.viewModel.eventBus.events.value = LoginIdle },
                                6
                            )
                        }
                        else -> {}
                    }
                }
                is LoginCanceled -> {}
                else -> {}
            }
        }
    }
}
