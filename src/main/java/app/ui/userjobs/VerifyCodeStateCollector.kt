/*
 * Reflects countdown events in a login fragment's send-code button: a tick disables it and shows
 * the seconds left, and a finished event re-enables it and restores its label. The screen type
 * picks which fragment class and binding to cast to, 0 for PhoneAndWechatLoginFragment and any
 * other value for PhoneLoginFragment. Other UiEvent kinds are ignored.
 */
package app.ui.userjobs

import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.FragmentPhoneAndWechatLoginBinding
import com.dalbenix.nhealthywalk.databinding.FragmentPhoneLoginBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.user.PhoneAndWechatLoginFragment
import com.dalbenix.nhealthywalk.ui.user.PhoneLoginFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * The fragment must match the screen type, or the casts in updateUi throw ClassCastException.
 */
class VerifyCodeStateCollector(
    private val fragment: BaseLazyFragment<*>,
    private val screenType: Int
) : FlowCollector<UiEvent> {

    /**
     * View properties are changed directly, so the flow must be collected on the main thread.
     */
    override suspend fun emit(value: UiEvent) {
        updateUi(value)
    }

    private fun updateUi(value: UiEvent) {
        when (screenType) {
            0 -> when (value) {
                is CountdownTick -> {
                    val frag = fragment as PhoneAndWechatLoginFragment
                    PhoneAndWechatLoginFragment.requireBinding(frag).tvGetCode.setEnabled(false)
                    // The non-null assertion throws NullPointerException when _binding is null, so
                    // an event arriving then fails rather than being dropped.
                    val viewBinding: ViewBinding = frag._binding!!
                    val binding = viewBinding as FragmentPhoneAndWechatLoginBinding
                    // A tick of 42 puts 42s in front of the retry wording.
                    binding.tvGetCode.text = "${value.secondsLeft}s后重新获取"
                }
                is CountdownFinished -> {
                    val frag = fragment as PhoneAndWechatLoginFragment
                    PhoneAndWechatLoginFragment.requireBinding(frag).tvGetCode.setEnabled(true)
                    val viewBinding: ViewBinding = frag._binding!!
                    val binding = viewBinding as FragmentPhoneAndWechatLoginBinding
                    binding.tvGetCode.text = "获取验证码"
                }
                else -> {}
            }
            else -> when (value) {
                is CountdownTick -> {
                    val frag = fragment as PhoneLoginFragment
                    PhoneLoginFragment.requireBinding(frag).tvSendCode.setEnabled(false)
                    val viewBinding: ViewBinding = frag._binding!!
                    val binding = viewBinding as FragmentPhoneLoginBinding
                    binding.tvSendCode.text = "重新获取（${value.secondsLeft}s）"
                    val viewBindingText: ViewBinding = frag._binding!!
                    val bindingText = viewBindingText as FragmentPhoneLoginBinding
                    bindingText.tvSendCode.text = "重新获取（${value.secondsLeft}s）"
                }
                is CountdownFinished -> {
                    val frag = fragment as PhoneLoginFragment
                    // Re-enabling the view here is what lets the user request another code once
                    // the countdown ends.
                    PhoneLoginFragment.requireBinding(frag).tvSendCode.setEnabled(true)
                    val viewBinding: ViewBinding = frag._binding!!
                    val binding = viewBinding as FragmentPhoneLoginBinding
                    binding.tvSendCode.text = "发送验证码"
                }
                else -> {}
            }
        }
    }
}
