package com.dalbenix.nhealthywalk.ui.clock

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityStubBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.water.HappyWaterFragment
import com.dalbenix.nhealthywalk.ui.water.WaterFragment

/** The water clock-in page: hosts WaterFragment. */
class WaterClockActivity : BaseActivity<ActivityStubBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityStubBinding.inflate(inflater)

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, WaterFragment()).commit()
        }
    }
}

/** The drinking-water page: hosts HappyWaterFragment. */
class DrinkWaterActivity : BaseActivity<ActivityStubBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityStubBinding.inflate(inflater)

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, HappyWaterFragment()).commit()
        }
    }
}
