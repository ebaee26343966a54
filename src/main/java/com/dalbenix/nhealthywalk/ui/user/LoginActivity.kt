/*
 * Puts the sign-in fragment into fragment_container and starts loginScopeStartJob in this
 * activity's lifecycleScope, so that job runs only while the activity lives.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.ui.userjobs.loginScopeStartJob
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityLoginBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Sign-in: hosts [PhoneAndWechatLoginFragment] and finishes the WeChat sign-in from its events. */
class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Public, and the hosted fragment asks Koin for a sharedViewModel, so both hold this same
     * instance.
     */
    val viewModel: LoginViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater): ActivityLoginBinding = ActivityLoginBinding.inflate(inflater)

    override fun initView() {
        // After recreation the fragment manager restores the fragment itself; this check keeps it
        // from being replaced by a new, empty instance.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, PhoneAndWechatLoginFragment())
                .commit()
        }
    }

    override fun initData() {
        lifecycleScope.loginScopeStartJob(this)
    }
}
