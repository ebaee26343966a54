/*
 * Edits one text tag passed in under "SPLAN_TAG" and hands the edited text back to the caller. The
 * tag is put into the field while listeners are set up. Tapping the back icon reads the field,
 * returns it as RESULT_OK and closes the screen.
 */
package com.dalbenix.nhealthywalk.ui.splan

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ads.AdHelper
import app.common.setClickListenerWithDelay
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivitySplanAddtagBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

class SplanTagActivity : BaseActivity<ActivitySplanAddtagBinding>() {

    override fun onResume() {
        super.onResume()
        AdHelper.loadBanner(this, requireBinding().adContainer)
    }

    override fun initData() {}

    override fun initListeners() {
        val tag = intent.getStringExtra("SPLAN_TAG")
        val binding = requireBinding()
        setClickListenerWithDelay(200L, binding.ivBack) {
            // Read at click time, so any edits made after the field was filled are what gets
            // returned.
            val tagStr = binding.etTag.text.toString()
            val intent = Intent().apply {
                putExtra("SPLAN_TAG", tagStr)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
        // A missing extra gives null here, which leaves the field empty.
        binding.etTag.setText(tag)
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view: View = inflater.inflate(R.layout.activity_splan_addtag, null, false)
        // id always holds the view being looked up, so a missing view is named in the exception; a
        // layout without et_tag fails with et_tag's name.
        var id = R.id.ad_container
        val adContainer = ViewBindings.findChildViewById<CardView>(view, R.id.ad_container)
        if (adContainer != null) {
            id = R.id.et_tag
            val etTag = ViewBindings.findChildViewById<AppCompatEditText>(view, R.id.et_tag)
            if (etTag != null) {
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                if (ivBack != null) {
                    id = R.id.rl_top
                    // rl_top must exist but is not passed to the binding.
                    if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_top) != null) {
                        // The root is cast to ConstraintLayout, so a layout with another root type
                        // throws ClassCastException.
                        return ActivitySplanAddtagBinding(view as ConstraintLayout, adContainer, etTag, ivBack)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
