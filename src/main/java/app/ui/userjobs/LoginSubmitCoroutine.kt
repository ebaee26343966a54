/*
 * Checks the phone number and code in order, stopping at the first failure with a toast, then runs
 * the login on the IO dispatcher and shows a tip or the error message.
 */
package app.ui.userjobs

import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.ui.user.PhoneAndWechatLoginFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loginSubmitCoroutine(fragment: PhoneAndWechatLoginFragment) {
    // A null text becomes "", which fails isBlank and shows the first toast.
    val phoneNumber = PhoneAndWechatLoginFragment.requireBinding(fragment).f.text?.toString() ?: ""
    val verifyCode = fragment.viewBinding.e.text?.toString() ?: ""
    if (phoneNumber.isBlank()) {
        com.bumptech.glide.UiHelpers.toast(fragment, "请输入手机号码")
    } else if (phoneNumber.length != 11) {
        com.bumptech.glide.UiHelpers.toast(fragment, "手机号码格式不正确")
    } else if (verifyCode.isBlank()) {
        com.bumptech.glide.UiHelpers.toast(fragment, "请输入验证码")
    } else {
        val loginViewModel = fragment.loginViewModel
        // The call suspends while LoginRequestCoroutine runs on Dispatchers.IO, then resumes on
        // the caller's dispatcher to show the result.
        val result = withContext(
            Dispatchers.IO,
            LoginRequestCoroutine(loginViewModel, phoneNumber, verifyCode)
        )
        // A result that is neither Success nor Failure shows nothing.
        if (result is Success) {
            com.bumptech.glide.UiHelpers.showTip(
                fragment,
                "登录成功",
                LoginResultAction(fragment, 2),
                2
            )
        } else if (result is Failure) {
            com.bumptech.glide.UiHelpers.toast(fragment, result.exception.message)
        }
    }
}
