/*
 * Maps an action code to a user-screen reaction: action 21 receives ad data and shows the ad
 * container, while every other code expects a View and opens a browser page, starts login, does
 * nothing, or forwards a click to a bound button.
 */
package app.ui.userjobs

import android.content.Intent
import android.view.View
import app.common.show
import app.dialog2.PageNavigator
import ads.AdData
import com.dalbenix.nhealthywalk.ui.user.LoginActivity
import com.dalbenix.nhealthywalk.ui.user.UserFragment

class UserFragmentClickHandler(
    private val fragment: UserFragment,
    private val action: Int
) : (Any) -> Unit {

    private fun handleClick(view: View) {
        when (action) {
            19 -> {
                val context = fragment.requireContext()
                PageNavigator.openBrowser(context, fragment.privacyPolicyUrl, "隐私政策")
            }
            20 -> {
                val context = fragment.requireContext()
                PageNavigator.openBrowser(context, fragment.userAgreementUrl, "用户协议")
            }
            22 -> {}
            23 -> UserFragment.requireBinding(fragment).primaryAction.performClick()
            26 -> fragment.startActivity(Intent(fragment.activity, LoginActivity::class.java))
            // Action 27 and any unlisted code both click the secondary action.
            27 -> UserFragment.requireBinding(fragment).secondaryAction.performClick()
            else -> UserFragment.requireBinding(fragment).secondaryAction.performClick()
        }
    }

    override fun invoke(arg: Any) {
        when (action) {
            21 -> {
                // An argument that is not AdData throws ClassCastException here, before the
                // container is shown.
                arg as AdData
                show(UserFragment.requireBinding(fragment).adContainer)
            }
            else -> handleClick(arg as View)
        }
    }
}
