/*
 * BMILibActivity fills its container with BmiHomeFragment and reads its options from the intent
 * extras that startActivity writes.
 */
package com.ralterix.android.tools.bmi

import ads.AdHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.ActivityBmiBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.home.BmiHomeFragment

/**
 * The BMI calculator: BmiHomeFragment (gender, then height and weight) leads to
 * BmiResultFragment. A banner ad shows below when the opener asks for it.
 */
open class BMILibActivity : BaseActivity<ActivityBmiBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityBmiBinding.inflate(inflater)

    override fun initView() {
        // Only a non-null title replaces the page label; a null title from startActivity leaves
        // the label as it is.
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }
        // After a recreation the fragment manager restores the fragment, so adding only into an
        // empty container avoids a second one.
        if (supportFragmentManager.findFragmentById(binding.bmiContainer.id) == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.bmiContainer.id, BmiHomeFragment())
                .commit()
        }
    }

    override fun loadAd() {
        // Defaults to false, so an intent without the extra shows no banner.
        if (intent.getBooleanExtra(EXTRA_SHOW_AD, false)) {
            AdHelper.loadBanner(this, binding.adContainer)
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_GENDER = "gender"
        const val EXTRA_SHOW_AD = "showAd"

        /** Opens the BMI calculator; [title] names the page when given, [showAd] adds the banner. */
        fun startActivity(context: Context, title: String?, gender: Int, showAd: Boolean) {
            val intent = Intent(context, BMILibActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_GENDER, gender)
                .putExtra(EXTRA_SHOW_AD, showAd)
            // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK, or
            // startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
