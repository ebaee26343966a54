/*
 * Shows the signed-in user's profile. Back closes the page. userInfoScopeCollector gets this
 * activity and its lifecycleScope, so its work stops when the activity is destroyed.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import app.ui.userjobs.userInfoScopeCollector
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityUserInfoBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The signed-in user's avatar and nickname. */
class UserInfoActivity : BaseActivity<ActivityUserInfoBinding>() {

    /**
     * Public, unlike the view model in FeedbackActivity, so code outside the class can read it.
     */
    val viewModel: UserProfileViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater): ActivityUserInfoBinding = ActivityUserInfoBinding.inflate(inflater)

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }

    override fun initData() {
        userInfoScopeCollector(this, lifecycleScope)
    }

    fun showDefaultAvatar() {
        binding.ivHead.setImageResource(R.drawable.e_ic_avatar)
    }
}
