/*
 * Keeps the fragment's user header in step with the profile view model's user info while the
 * fragment is at least STARTED. A value counts as logged in only when it is non-null and not a
 * guest. The avatar, name texts, click targets and account rows are then switched to match. Each
 * emission sets visibilities in both branches, so the header can switch between the two states
 * repeatedly.
 */
package app.ui.userjobs

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import coil.load
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.user.UserFragment
import com.ralterix.android.repository.network.api.model.isGuest
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import viewext.hide
import viewext.setClickListenerWithDelay
import viewext.show

suspend fun UserFragment.userLifecycleJob() {
    // repeatOnLifecycle suspends until the lifecycle is destroyed, restarting collection on each
    // move to STARTED and cancelling it when the fragment drops below STARTED.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch {
            profileViewModel.userInfo.collectLatest { userInfo ->
                val isLoggedIn = userInfo != null && !userInfo.isGuest()
                if (userInfo != null && !userInfo.isGuest()) {
                    val imageUrl = userInfo.avatar
                    // A null or empty avatar URL falls back to the default image, as does a
                    // missing or guest user.
                    if (!imageUrl.isNullOrEmpty()) {
                        binding.ivHead.load(imageUrl)
                    } else {
                        showDefaultAvatar()
                    }
                } else {
                    showDefaultAvatar()
                }
                // These views are looked up by id and may be absent from the layout, hence the
                // safe calls below.
                val mustExitAny = binding.root.findViewById<View>(R.id.must_exit_any)
                val rlLogout = binding.root.findViewById<View>(R.id.rl_logout)
                val tvUserName = binding.root.findViewById<TextView>(R.id.tv_user_name)
                if (isLoggedIn) {
                    binding.tvNikeName.visibility = View.GONE
                    binding.tvSlogan.visibility = View.GONE
                    // When logged in, the name goes into tvUserName while tvNikeName and tvSlogan
                    // are hidden, although their text and click handler are still set.
                    tvUserName?.visibility = View.VISIBLE
                    tvUserName?.text = userInfo?.nickname.let { it }
                    binding.tvSlogan.text = "精准计步，健康随行"
                    setClickListenerWithDelay(200L, binding.ivHead) {
                        showDisclaimerDialog()
                    }
                    setClickListenerWithDelay(200L, binding.tvNikeName) {
                        showDisclaimerDialog()
                    }
                    mustExitAny?.show()
                    rlLogout?.show()
                    // The account row is found through the fragment's view, which is null once
                    // that view is gone.
                    view?.findViewById<View>(R.id.ll_user_account)?.visibility = View.VISIBLE
                } else {
                    binding.tvNikeName.text = "未登录"
                    binding.tvSlogan.text = "登录解锁更多功能"
                    setClickListenerWithDelay(200L, binding.tvNikeName) {
                        openLogin()
                    }
                    setClickListenerWithDelay(200L, binding.ivHead) {
                        openLogin()
                    }
                    mustExitAny?.hide()
                    rlLogout?.hide()
                    binding.tvNikeName.visibility = View.VISIBLE
                    binding.tvSlogan.visibility = View.VISIBLE
                    tvUserName?.visibility = View.GONE
                    view?.findViewById<View>(R.id.ll_user_account)?.visibility = View.GONE
                }
            }
        }
    }
}
