/*
 * Shows a stub layout and, from initData, collects the placeholder state in the activity's
 * lifecycle scope, so the collection ends when the activity is destroyed.
 */
package com.dalbenix.nhealthywalk.ui

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ui.misc.collectPlaceholderState
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.databinding.ActivityStubBinding
import kotlinx.coroutines.launch

/** An empty page that hands on to the main screen as soon as its view model allows. */
class PlaceholderActivity : BaseActivity<ActivityStubBinding>() {

    /**
     * Looked up on first access; the NONE mode does no locking, so it must be read from one
     * thread.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, PlaceholderViewModel::class) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityStubBinding.inflate(inflater)

    override fun initData() {
        lifecycleScope.launch { collectPlaceholderState(this@PlaceholderActivity) }
    }
}
