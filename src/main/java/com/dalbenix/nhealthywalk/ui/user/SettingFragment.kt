/*
 * Wires the settings rows and the ad to SettingClickListener instances, told apart by their second
 * argument, which do the work.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import ads.AdHelper
import app.common.setClickListenerWithDelay
import app.ui.userjobs.SettingClickListener
import com.dalbenix.nhealthywalk.databinding.FragmentSettingBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/** Settings, opened in StubActivity: feedback, about, customer service (its QR code saved to the gallery). */
class SettingFragment : BaseLazyFragment<FragmentSettingBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): FragmentSettingBinding = FragmentSettingBinding.inflate(inflater)

    override fun initListeners() {
        with(binding) {
            // Back finishes the whole host activity rather than removing only this fragment.
            setClickListenerWithDelay(200L, ivBack) { requireActivity().finish() }
            setClickListenerWithDelay(200L, rowFeedback, SettingClickListener(this@SettingFragment, 0))
            setClickListenerWithDelay(200L, rowAbout, SettingClickListener(this@SettingFragment, 1))
            setClickListenerWithDelay(200L, rowKefu, SettingClickListener(this@SettingFragment, 2))
        }
    }

    override fun loadAd() {
        // The ad callback is a SettingClickListener too, the same type as the rows, with its own
        // argument.
        AdHelper.loadAd(requireActivity(), binding.adContainer, SettingClickListener(this, 3))
    }
}
