/*
 * Hosts any fragment named by class in the "clazz" extra, so screens can open a fragment without
 * an activity of their own. start() packs the caller's extras and the class name into the intent.
 * On first creation, onCreate passes those extras to StubViewModel and to the fragment as its
 * arguments. loadAd then forwards arguments through the view model and preloads ads.
 */
package com.dalbenix.nhealthywalk.ui

import ads.AdHelper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityStubBinding
import kotlinx.coroutines.launch

class StubActivity : BaseActivity<ActivityStubBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityStubBinding = ActivityStubBinding.inflate(inflater)

    override fun initData() {
    }

    /**
     * The lazy has no locking, so it must only be read from the main thread.
     */
    val stubViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[StubViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clazz = intent.getStringExtra("clazz") ?: ""
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null && clazz.isNotEmpty()) {
            val args = intent.extras
            stubViewModel.viewModelScope.launch {
                stubViewModel.setBundleData(args)
            }
            with(supportFragmentManager.beginTransaction()) {
                // Reflection needs a no-argument constructor. Any failure, such as an unknown
                // class or a class that is not a Fragment, falls back to an empty Fragment.
                val fragment = try {
                    Class.forName(clazz).getDeclaredConstructor().newInstance() as Fragment
                } catch (e: Exception) {
                    Fragment()
                }
                if (args != null) {
                    fragment.arguments = args
                }
                // The class name is the fragment's tag, so findFragmentByTag(clazz) finds it.
                replace(R.id.fragment_container, fragment, clazz)
                // Unlike commit, this does not throw if the activity state has already been saved.
                commitAllowingStateLoss()
            }
        }
    }

    override fun loadAd() {
        lifecycleScope.launch {
            stubViewModel.passArguments(this@StubActivity)
        }
        AdHelper.preload(this)
    }

    companion object {
        /**
         * Opens StubActivity hosting the fragment class [className]; [init] fills the extras that
         * the fragment gets as its arguments.
         */
        @JvmStatic
        fun start(context: Context, className: String, init: ((Bundle) -> Unit)?) {
            val extras = Bundle()
            init?.invoke(extras)
            val intent = Intent(context, StubActivity::class.java)
            intent.putExtras(extras)
            // Set after the extras, so a "clazz" key written by init is overwritten.
            intent.putExtra("clazz", className)
            if (context !is android.app.Activity) {
                // startActivity from a context that is not an activity requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
