/*
 * Wires the back arrow and the delete button to LogoffClickHandler instances, told apart by their
 * second argument, which do the work; the delete button gets a 500 ms delay against 200 ms for
 * back.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import app.common.setClickListenerWithDelay
import app.ui.userjobs.LogoffClickHandler
import com.dalbenix.nhealthywalk.databinding.ActivityLogoffBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/** Account deletion: what it removes, and the button that asks to confirm it. */
class LogoffActivity : BaseActivity<ActivityLogoffBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityLogoffBinding = ActivityLogoffBinding.inflate(inflater)

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack, LogoffClickHandler(this, 0))
        setClickListenerWithDelay(500L, binding.btnLogoff, LogoffClickHandler(this, 2))
    }
}
