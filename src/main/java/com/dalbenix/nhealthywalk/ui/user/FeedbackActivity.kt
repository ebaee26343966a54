/*
 * Reads the feedback text and contact, sends them through UserProfileViewModel.submitFeedback and
 * shows the result: a Success brings up a dialog whose confirm closes the page, and a Failure
 * shows a toast with the error message. Both fields are trimmed first, and only the text is
 * required.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import app.result.Failure
import app.result.Success
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.databinding.ActivityFeedbackBinding
import com.dalbenix.nhealthywalk.dialog.FeedbackSubmitSuccessDialog
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Feedback: the text and a contact go to the server; a success dialog closes the page. */
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {

    private val viewModel: UserProfileViewModel by viewModel()

    override fun inflateBinding(inflater: LayoutInflater): ActivityFeedbackBinding = ActivityFeedbackBinding.inflate(inflater)

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(1000L, binding.btnSubmit) { submit() }
    }

    private fun submit() {
        val content = binding.etContent.text.toString().trim()
        val contact = binding.etContact.text.toString().trim()
        // Whitespace-only text is empty after trim, so it stops here with a toast and nothing is
        // sent; an empty contact is still sent.
        if (content.isEmpty()) {
            toast("请输入反馈内容")
            return
        }
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // first, and then no dialog or toast appears.
        lifecycleScope.launch {
            when (val result = viewModel.submitFeedback(content, contact)) {
                is Success<*> -> FeedbackSubmitSuccessDialog().apply {
                    // The page closes only when the dialog is confirmed, not when it is shown.
                    onConfirmed = { finish() }
                }.show(supportFragmentManager, "FeedbackSubmitSuccessDialog")
                is Failure<*> -> toast(result.exception.message)
            }
        }
    }
}
