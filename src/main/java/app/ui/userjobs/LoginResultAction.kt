/*
 * Runs after a login dialog or a successful login: variants 0 and 1 set d checked and then start
 * WeChat or phone login, and any other value hides the keyboard and finishes the activity.
 */
package app.ui.userjobs

import androidx.lifecycle.lifecycleScope
import app.keyboard.KeyboardHelper
import com.dalbenix.nhealthywalk.ui.user.PhoneAndWechatLoginFragment
import kotlinx.coroutines.launch

// variant selects what happens after the user confirmed the dialog or logged in
class LoginResultAction(
    private val fragment: PhoneAndWechatLoginFragment,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                // With d checked, the isAgreed test in PhoneLoginClickHandler passes on later
                // clicks.
                PhoneAndWechatLoginFragment.requireBinding(fragment).d.isChecked = true
                fragment.loginViewModel.wechatLogin()
            }

            1 -> {
                PhoneAndWechatLoginFragment.requireBinding(fragment).d.isChecked = true
                // The view lifecycle scope cancels the submit if the fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    loginSubmitCoroutine(fragment)
                }
            }

            else -> {
                // Variant 2 is the one loginSubmitCoroutine hands to showTip after a Success.
                KeyboardHelper.hideKeyboard(PhoneAndWechatLoginFragment.requireBinding(fragment).e)
                fragment.requireActivity().finish()
            }
        }
    }
}
