/*
 * Builds the user tab: the first tip, handlers for the rows, avatar and tips, an ad, and a profile
 * refresh on lazy load. Most taps are handed to UserFragmentClickHandler or ActionDispatcher
 * instances, told apart by a number. Public members such as profileViewModel, the URLs, tipIndex,
 * showDisclaimerDialog and requireBinding give code outside the class access to this page.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import ads.AdHelper
import app.common.setClickListenerWithDelay
import app.dialog.policyUrl
import app.dialog.serviceUrl
import app.dialog.showCommonConfirmDialog
import app.dialog2.PageNavigator
import app.dispatch2.ActionDispatcher
import app.ui.userjobs.UserFragmentClickHandler
import app.ui.userjobs.UserTipsSupplier
import app.ui.userjobs.userLifecycleJob
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentUserBinding
import com.dalbenix.nhealthywalk.dialog.LogoutConfirmDialog
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user tab: avatar and nickname (tap to sign in), tips, privacy policy and user agreement,
 * settings, clearing the cache, signing out and deleting the account.
 */
class UserFragment : BaseLazyFragment<FragmentUserBinding>() {

    /**
     * by viewModel() scopes the profile view model to this fragment, not to its activity.
     */
    val profileViewModel: UserProfileViewModel by viewModel()

    /**
     * Computed getters, so each read returns the current policy and agreement links.
     */
    val privacyPolicyUrl: String get() = policyUrl

    val userAgreementUrl: String get() = serviceUrl

    /** The tip shown now, an index into [tipValues]. */
    var tipIndex = 0

    /**
     * UserTipsSupplier is the initializer, run on the first read of value rather than when the
     * fragment is made.
     */
    val tipValues: Lazy<Array<String>> = lazy(UserTipsSupplier)

    override fun inflateBinding(inflater: LayoutInflater): FragmentUserBinding = FragmentUserBinding.inflate(inflater)

    override fun initView() {
        // getOrNull keeps an index past the end, or an empty array, from throwing; the tip is then
        // blank.
        binding.tvTips.text = tipValues.value.getOrNull(tipIndex) ?: ""
        // The job is tied to the view and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { userLifecycleJob() }
    }

    override fun initListeners() {
        with(binding) {
            setClickListenerWithDelay(200L, rowPrivacy, UserFragmentClickHandler(this@UserFragment, 19))
            setClickListenerWithDelay(200L, rowAgreement, UserFragmentClickHandler(this@UserFragment, 20))
            setClickListenerWithDelay(200L, ivSettingArrow, UserFragmentClickHandler(this@UserFragment, 23))
            setClickListenerWithDelay(200L, ivCacheArrow, UserFragmentClickHandler(this@UserFragment, 27))
            setClickListenerWithDelay(200L, primaryAction) {
                // Settings opens as a page started by the fragment's class name, not as an
                // activity of its own.
                PageNavigator.startFragment(requireContext(), SettingFragment::class.java.name)
            }
            setClickListenerWithDelay(200L, secondaryAction, ActionDispatcher(22, this@UserFragment, binding))
            // The tip cycles on each tap; ActionDispatcher's click branch for the user page does it.
            setClickListenerWithDelay(200L, tvTips) { ActionDispatcher(23, this@UserFragment, tvTips).onClick(it) }
            setClickListenerWithDelay(200L, mustExitAny) {
                // childFragmentManager ties the dialog to this fragment rather than to the
                // activity.
                LogoutConfirmDialog().show(childFragmentManager, "LogoutConfirmDialog")
            }
            setClickListenerWithDelay(200L, llUserAccount) {
                startActivity(Intent(requireContext(), LogoffActivity::class.java))
            }
        }
    }

    override fun onLazyLoad() {
        profileViewModel.refresh()
    }

    override fun loadAd() {
        AdHelper.loadAd(requireActivity(), binding.adContainer, UserFragmentClickHandler(this, 21))
    }

    fun showDefaultAvatar() {
        binding.ivHead.setImageResource(R.drawable.e_ic_avatar)
    }

    /** Signed in: tapping the avatar or name offers the account's details. */
    fun showDisclaimerDialog() {
        // When the fragment is not attached, or its activity is not a BaseActivity, no dialog is
        // shown.
        val host = activity as? BaseActivity<*> ?: return
        showCommonConfirmDialog(
            host,
            "您已登录，头像与昵称来自您的登录账号",
            confirmText = "查看资料",
            confirmBtnColor = requireContext().getColor(R.color.primaryColor),
            callback = { startActivity(Intent(requireContext(), UserInfoActivity::class.java)) },
        )
    }

    fun openLogin() {
        // Handled by UserFragmentClickHandler as if ivHead had been tapped.
        UserFragmentClickHandler(this, 26).invoke(binding.ivHead)
    }

    companion object {
        /**
         * Lets code outside the class read the binding through the fragment instance.
         */
        fun requireBinding(fragment: UserFragment): FragmentUserBinding = fragment.binding
    }
}
