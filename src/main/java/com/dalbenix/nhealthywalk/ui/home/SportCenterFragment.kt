/*
 * Presents a scrollable sports menu in which seven image views each get a SportCenterClickListener
 * carrying this fragment and an index from 0 to 6, and loads an ad into adContainer. launchDialog
 * shows an ad and passes the given SportTypeLaunchAction, wrapped in two different ways, to both
 * the close and the failure callbacks. inflateBinding checks each required view in turn and, if
 * one is absent, throws with that view's resource name.
 */
package com.dalbenix.nhealthywalk.ui.home

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentSportCenterBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.ui.handlers.SportCenterClickListener
import app.ui.handlers.SportTypeLaunchAction
import app.dialog2.CallbackWrapper
import app.ui.misc.ConditionalInvoker
import ads.AdHelper
import app.common.setClickListener

class SportCenterFragment : BaseLazyFragment<FragmentSportCenterBinding>() {

    /**
     * Left empty; the screen is filled only by its layout and listeners.
     */
    override fun initData() {
    }

    override fun initListeners() {
        // ivTop takes index 0, and btn1 to btn6 take 1 to 6, matching the button number.
        binding.ivTop.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 0)) }
        binding.btn1.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 1)) }
        binding.btn2.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 2)) }
        binding.btn3.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 3)) }
        binding.btn4.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 4)) }
        binding.btn5.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 5)) }
        binding.btn6.run { setClickListener(this, SportCenterClickListener(this@SportCenterFragment, 6)) }
    }

    override fun loadAd() {
        AdHelper.loadAd(requireActivity(), binding.adContainer)
    }

    // 逐个查找必需的子视图，缺失时抛出异常并带上其资源名
    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_sport_center, null, false)
        // missingId holds the ID about to be looked up, so after a null result and return@run it
        // names the absent view.
        var missingId = R.id.ad_container
        run {
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_1
            val btn1 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_2
            val btn2 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_3
            val btn3 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_4
            val btn4 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_5
            val btn5 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btn_6
            val btn6 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.iv_top
            val ivTop = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            // Reached only when all eight views are found. The root must be a NestedScrollView, or
            // the cast throws a ClassCastException.
            return FragmentSportCenterBinding(
                view as NestedScrollView,
                adContainer, btn1, btn2, btn3, btn4, btn5, btn6, ivTop
            )
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmStatic
        fun launchDialog(fragment: SportCenterFragment, action: SportTypeLaunchAction) {
            // The same action goes to both callbacks, with index 6 in the close wrapper and index
            // 2 in the failure invoker.
            AdHelper.showAd(
                fragment.requireActivity(),
                onClose = CallbackWrapper(action, 6),
                onFail = ConditionalInvoker(action, 2)
            )
        }
    }
}
