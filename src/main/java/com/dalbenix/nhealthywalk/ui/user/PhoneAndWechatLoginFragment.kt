/*
 * Builds the sign-in page: the agreement line with its two links, the handlers for close, WeChat
 * and phone sign-in, and the SMS code request. It shares LoginViewModel with the host activity and
 * sends codes through it. While the view lives, it collects the view model's countdown states into
 * VerifyCodeStateCollector.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import app.dialog.LinkClickSpan
import app.dialog.policyUrl
import app.dialog.serviceUrl
import app.result.Failure
import app.result.Success
import app.text.SpanUtils
import app.ui.userjobs.PhoneLoginClickHandler
import app.ui.userjobs.VerifyCodeStateCollector
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentPhoneAndWechatLoginBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Sign-in page: phone number and SMS code, or WeChat; either needs the agreement box ticked (the
 * consent dialog ticks it). Field f is the phone number, e the code, d the agreement box.
 */
class PhoneAndWechatLoginFragment : BaseLazyFragment<FragmentPhoneAndWechatLoginBinding>() {

    /**
     * sharedViewModel resolves the host activity's instance, the one LoginActivity holds, so
     * countdown state survives this fragment's view being recreated.
     */
    val loginViewModel: LoginViewModel by sharedViewModel()

    override fun inflateBinding(inflater: LayoutInflater): FragmentPhoneAndWechatLoginBinding =
        FragmentPhoneAndWechatLoginBinding.inflate(inflater)

    override fun initView() {
        val color = requireContext().getColor(R.color.primaryColor)
        // Without LinkMovementMethod the clickable spans in the agreement text would not react to
        // taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from flashing a background colour.
        binding.tvAgreement.highlightColor = Color.TRANSPARENT
        binding.tvAgreement.text = SpannableStringBuilder("我已阅读并同意")
            .append(SpanUtils.setSpanBySizeWithoutUnderline("《用户协议》", LinkClickSpan(serviceUrl, color, "用户协议")))
            .append("和")
            .append(SpanUtils.setSpanBySizeWithoutUnderline("《隐私政策》", LinkClickSpan(policyUrl, color, "隐私政策")))
    }

    override fun initListeners() {
        with(binding) {
            setClickListenerWithDelay(200L, ivClose, PhoneLoginClickHandler(this@PhoneAndWechatLoginFragment, 0))
            setClickListenerWithDelay(200L, btnWechat, PhoneLoginClickHandler(this@PhoneAndWechatLoginFragment, 1))
            setClickListenerWithDelay(500L, btnLogin, PhoneLoginClickHandler(this@PhoneAndWechatLoginFragment, 2))
            setClickListenerWithDelay(500L, tvGetCode) { sendCode() }
        }
        // Collection follows the view's lifecycle and stops when the view is destroyed; because
        // the source is a StateFlow, a new view gets the current countdown state at once.
        viewLifecycleOwner.lifecycleScope.launch {
            loginViewModel.countdownEvents.events.filterNotNull()
                .collect(VerifyCodeStateCollector(this@PhoneAndWechatLoginFragment, 0))
        }
    }

    /** Sends the SMS code to a valid number and starts the countdown. */
    private fun sendCode() {
        // A null text becomes an empty string, so an empty field gets its own toast below rather
        // than the format message.
        val phone = binding.f.text?.toString()?.trim() ?: ""
        if (!PHONE_PATTERN.matches(phone)) {
            com.bumptech.glide.UiHelpers.toast(this, if (phone.isEmpty()) "请输入手机号码" else "手机号码格式不正确")
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The request runs on Dispatchers.IO and the result is handled back on the main
            // thread, where the tip is shown and the countdown is started only after a Success.
            when (val result = withContext(Dispatchers.IO) { loginViewModel.sendPhoneCodeJob(phone) }) {
                is Success<*> -> {
                    com.bumptech.glide.UiHelpers.showTip(this@PhoneAndWechatLoginFragment, "验证码已成功发送到您的手机")
                    loginViewModel.startCountdown()
                }
                is Failure<*> -> com.bumptech.glide.UiHelpers.toast(this@PhoneAndWechatLoginFragment, result.exception.message)
            }
        }
    }

    companion object {
        /** A mainland mobile number: 1, then 3 to 9, then nine digits. */
        val PHONE_PATTERN = Regex("^1[3-9]\\d{9}$")

        /**
         * Lets code outside the class read the binding through the fragment instance.
         */
        fun requireBinding(fragment: PhoneAndWechatLoginFragment): FragmentPhoneAndWechatLoginBinding = fragment.binding
    }
}
