/*
 * Gives every page one view-binding setup and one fixed lifecycle order. onCreateView inflates and
 * stores the binding, onViewCreated pads and registers before it calls the view hooks, and
 * onResume and onPause drive the lazy-load hooks. _binding, viewBinding, binding and
 * requireBinding all read the same field. Every accessor but _binding throws if it is read before
 * onCreateView has run.
 */
package com.dalbenix.nhealthywalk.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's pages. The view hooks run once the view exists (initView, initListeners,
 * initData, loadAd); onFirstLoad runs the first time the page is resumed, onLazyLoad on every
 * resume that [shouldLoad] allows, and onLazyUnload on every pause.
 */
abstract class BaseLazyFragment<VB : ViewBinding> : Fragment() {

    var _binding: VB? = null

    var viewBinding: VB
        get() = _binding!!
        set(value) {
            _binding = value
        }

    val binding: VB get() = _binding!!

    fun requireBinding(): VB = binding

    private var firstLoaded = false

    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding

    open fun initView() {}

    open fun initListeners() {}

    open fun initData() {}

    open fun loadAd() {}

    open fun onFirstLoad() {}

    open fun onLazyLoad() {}

    open fun onLazyUnload() {}

    open fun shouldLoad(): Boolean = true

    open fun usesImmersiveBar(): Boolean = false

    open fun needsStatusBarPadding(): Boolean = false

    open fun needsEventBus(): Boolean = BaseActivity.hasSubscribers(this)

    open fun onPermissionGranted() {}

    /**
     * The cast is unchecked, so inflateBinding must return an instance of VB; a wrong type only
     * fails where a subclass uses the binding as VB.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(inflater) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsStatusBarPadding()) {
            // Adds the status bar height to the top padding the layout already has; onViewCreated
            // runs once per view, so the height is added once.
            view.setPadding(view.paddingLeft, view.paddingTop + ImmersionBar.getStatusBarHeight(this),
                view.paddingRight, view.paddingBottom)
        }
        // Registration comes before the init hooks, so events posted while they run already
        // arrive; the isRegistered check keeps EventBus from throwing on a second register.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initListeners()
        initData()
        loadAd()
    }

    override fun onResume() {
        super.onResume()
        if (usesImmersiveBar()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        }
        // On the first resume onFirstLoad runs before onLazyLoad.
        if (!firstLoaded) {
            firstLoaded = true
            onFirstLoad()
        }
        if (shouldLoad()) {
            onLazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        onLazyUnload()
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        // Clearing the flag makes onFirstLoad run again on the first resume after the view is
        // recreated.
        firstLoaded = false
    }
}
