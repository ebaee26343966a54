package com.dalbenix.nhealthywalk.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens: inflates the binding from [inflateBinding], sets it as content, then
 * runs the hooks in the order initView, initListeners, initBackHandler, initData, loadAd. Screens
 * with @Subscribe methods are registered on EventBus while they live.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    var _binding: VB? = null

    /** Assignable, for screens that inflate the binding themselves in onCreate. */
    var viewBinding: VB
        get() = _binding!!
        set(value) {
            _binding = value
        }

    val binding: VB get() = _binding!!

    fun requireBinding(): VB = binding

    abstract fun inflateBinding(inflater: LayoutInflater): ViewBinding

    open fun initView() {}

    open fun initListeners() {}

    open fun initBackHandler() {}

    open fun initData() {}

    open fun loadAd() {}

    open fun usesImmersiveBar(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = inflateBinding(layoutInflater) as VB
        setContentView(binding.root)
        if (usesImmersiveBar()) {
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init()
        }
        if (hasSubscribers(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initListeners()
        initBackHandler()
        initData()
        loadAd()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    companion object {
        fun hasSubscribers(target: Any): Boolean {
            var type: Class<*>? = target.javaClass
            while (type != null && !type.name.startsWith("android")) {
                if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
                    return true
                }
                type = type.superclass
            }
            return false
        }
    }
}
