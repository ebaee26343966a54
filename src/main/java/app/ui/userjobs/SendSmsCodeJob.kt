/*
 * Validates the phone number typed into the fragment and asks the login view model to send an SMS
 * code on the IO dispatcher. The resend countdown starts only when sending succeeds, and each
 * failure path ends in a toast.
 */
package app.ui.userjobs

import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.ui.user.PhoneLoginFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

suspend fun PhoneLoginFragment.sendSmsCodeJob() {
    val phone = binding.etPhone.text?.toString() ?: ""
    if (phone.isBlank()) {
        com.bumptech.glide.UiHelpers.toast(this, "请输入手机号码")
        return
    }
    // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9: 13812345678 passes
    // and 12812345678 fails. Input is not trimmed, so surrounding spaces fail too.
    val phonePattern = Pattern.compile("^1[3-9]\\d{9}$")
    if (!phonePattern.matcher(phone).matches()) {
        com.bumptech.glide.UiHelpers.toast(this, "手机号码格式不正确")
        return
    }
    val model = loginViewModel()
    val result = withContext(Dispatchers.IO) {
        model.sendPhoneCodeJob(phone)
    }
    when (result) {
        is Success -> {
            com.bumptech.glide.UiHelpers.showTip(this, "验证码已成功发送到您的手机")
            loginViewModel().startCountdown()
        }
        is Failure -> {
            com.bumptech.glide.UiHelpers.toast(this, result.exception.message)
        }
        else -> {}
    }
}
