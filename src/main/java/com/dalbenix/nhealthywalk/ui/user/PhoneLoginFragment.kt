/*
 * Runs the phone-only sign-in. The send-code tap launches sendSmsCodeJob. The login tap checks
 * both fields and runs LoginRequestCoroutine on Dispatchers.IO, and countdown states from the view
 * model feed VerifyCodeStateCollector. A Success shows a tip and closes the host activity, and a
 * Failure toasts the error.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import app.result.Failure
import app.result.Success
import app.ui.userjobs.LoginRequestCoroutine
import app.ui.userjobs.VerifyCodeStateCollector
import app.ui.userjobs.sendSmsCodeJob
import com.dalbenix.nhealthywalk.databinding.FragmentPhoneLoginBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Phone-only sign-in page (opened in StubActivity): number, SMS code with its 60 s countdown, sign in. */
class PhoneLoginFragment : BaseLazyFragment<FragmentPhoneLoginBinding>() {

    /**
     * by viewModel() gives this fragment its own LoginViewModel, not one shared with an activity,
     * so its countdown lives as long as this fragment.
     */
    private val viewModel: LoginViewModel by viewModel()

    /**
     * Exposes the private view model to code outside the class.
     */
    fun loginViewModel(): LoginViewModel = viewModel

    override fun inflateBinding(inflater: LayoutInflater): FragmentPhoneLoginBinding = FragmentPhoneLoginBinding.inflate(inflater)

    override fun initListeners() {
        with(binding) {
            setClickListenerWithDelay(200L, ivBack) { requireActivity().finish() }
            setClickListenerWithDelay(500L, tvSendCode) {
                viewLifecycleOwner.lifecycleScope.launch { sendSmsCodeJob() }
            }
            setClickListenerWithDelay(500L, btnLogin) { login() }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.countdownEvents.events.filterNotNull()
                .collect(VerifyCodeStateCollector(this@PhoneLoginFragment, 1))
        }
    }

    private fun login() {
        val phone = binding.etPhone.text?.toString()?.trim() ?: ""
        val code = binding.etCode.text?.toString()?.trim() ?: ""
        // Checks run in order and stop at the first problem: a bad or empty number first, then an
        // empty code; only with both valid is a request made.
        when {
            !PhoneAndWechatLoginFragment.PHONE_PATTERN.matches(phone) ->
                com.bumptech.glide.UiHelpers.toast(this, if (phone.isEmpty()) "请输入手机号码" else "手机号码格式不正确")
            code.isEmpty() -> com.bumptech.glide.UiHelpers.toast(this, "请输入验证码")
            else -> viewLifecycleOwner.lifecycleScope.launch {
                // LoginRequestCoroutine is the block run on Dispatchers.IO with the view model,
                // number and code; its result comes back on the main thread for the tip or toast.
                when (val result = withContext(Dispatchers.IO, LoginRequestCoroutine(viewModel, phone, code))) {
                    is Success<*> -> com.bumptech.glide.UiHelpers.showTip(this@PhoneLoginFragment, "登录成功", { requireActivity().finish() }, 2)
                    is Failure<*> -> com.bumptech.glide.UiHelpers.toast(this@PhoneLoginFragment, result.exception.message)
                }
            }
        }
    }

    companion object {
        fun requireBinding(fragment: PhoneLoginFragment): FragmentPhoneLoginBinding = fragment.binding
    }
}
