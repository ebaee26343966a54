/*
 * Shows the app version and wires each row to a click handler. The URL getters are read by those
 * handlers. Each getter re-reads its source on every access, so changed Koin properties take
 * effect at the next tap. The back button, personal-info and third-party rows go through
 * setClickListenerWithDelay. The agreement, privacy and service rows use plain click listeners.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import app.common.setClickListenerWithDelay
import app.dialog.SceneUtils
import app.dialog.policyUrl
import app.dialog.serviceUrl
import app.ui.userjobs.AboutClickListener
import app.ui.userjobs.AboutLinkClickHandler
import com.dalbenix.nhealthywalk.databinding.ActivityAboutBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/** About: version, the agreement and policy pages, the data lists, and customer service. */
class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    /**
     * Read from serviceUrl on every access.
     */
    val userAgreementUrl: String get() = serviceUrl

    val privacyUrl: String get() = policyUrl

    /** Koin properties "personalInfoUrl" and "thirdPartyUrl"; the privacy policy stands in while unset. */
    val personalInfoUrl: String get() = com.bumptech.glide.UiHelpers.koin().getProperty("personalInfoUrl", policyUrl)

    /**
     * Falls back to the privacy policy URL, like personalInfoUrl.
     */
    val thirdPartyUrl: String get() = com.bumptech.glide.UiHelpers.koin().getProperty("thirdPartyUrl", policyUrl)

    override fun inflateBinding(inflater: LayoutInflater): ActivityAboutBinding = ActivityAboutBinding.inflate(inflater)

    override fun initView() {
        // The version comes from the lazily created scene.
        binding.tvVersion.text = "版本 " + SceneUtils.lazyScene.value.getVersion()
    }

    override fun initListeners() {
        with(binding) {
            setClickListenerWithDelay(200L, ivBack, AboutLinkClickHandler(this@AboutActivity, 1))
            rowAgreement.setOnClickListener(AboutClickListener(this@AboutActivity, 0))
            rowPrivacy.setOnClickListener(AboutClickListener(this@AboutActivity, 1))
            rowKefu.setOnClickListener(AboutClickListener(this@AboutActivity, 2))
            setClickListenerWithDelay(200L, rowPersonalInfo, AboutLinkClickHandler(this@AboutActivity, 2))
            setClickListenerWithDelay(200L, rowThirdParty, AboutLinkClickHandler(this@AboutActivity, 0))
        }
    }
}
