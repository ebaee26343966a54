/*
 * Handles clicks on the phone and WeChat login screen. Both login paths read d from the binding
 * first. When d is checked they log in at once; otherwise showLoginDialog gets a LoginResultAction
 * that checks d and resumes the same login. Coroutine work runs in viewLifecycleOwner's
 * lifecycleScope, so it stops with the fragment's view.
 */
package app.ui.userjobs

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.showLoginDialog
import com.dalbenix.nhealthywalk.ui.user.PhoneAndWechatLoginFragment
import kotlinx.coroutines.launch

// variant selects which click action of the login screen this handler performs
class PhoneLoginClickHandler(
    private val fragment: PhoneAndWechatLoginFragment,
    private val variant: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Variant 0 closes the activity, 1 is WeChat login and 3 shows the interstitial ad. Any other
        // value submits the phone login.
        when (variant) {
            0 -> {
                fragment.requireActivity().finish()
            }

            1 -> {
                val isAgreed = PhoneAndWechatLoginFragment.requireBinding(fragment).d.isChecked
                if (isAgreed) {
                    fragment.loginViewModel.wechatLogin()
                } else {
                    val context = fragment.requireContext()
                    // LoginResultAction variant 0 sets d checked and calls wechatLogin, matching
                    // the checked path above.
                    showLoginDialog(
                        context,
                        LoginResultAction(fragment, 0)
                    )
                }
            }

            // interstitialAdShower suspends, so it runs in a coroutine and the click handler
            // returns at once.
            3 -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    interstitialAdShower(fragment)
                }
            }

            else -> {
                // Variant 2 and every other value besides 0, 1 and 3 reach this branch.
                val isAgreed = PhoneAndWechatLoginFragment.requireBinding(fragment).d.isChecked
                if (isAgreed) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        loginSubmitCoroutine(fragment)
                    }
                } else {
                    val context = fragment.requireContext()
                    // LoginResultAction variant 1 sets d checked and launches loginSubmitCoroutine
                    // in the same view lifecycle scope.
                    showLoginDialog(
                        context,
                        LoginResultAction(fragment, 1)
                    )
                }
            }
        }
    }

}
