package com.dalbenix.nhealthywalk.ui.clock

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.common.setClickListener
import com.dalbenix.nhealthywalk.databinding.ActivityTitledPageBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/** A page with a title bar whose back button closes it. */
abstract class TitledPageActivity : BaseActivity<ActivityTitledPageBinding>() {

    abstract val pageTitle: String

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityTitledPageBinding.inflate(inflater)

    override fun initView() {
        binding.tvTitle.text = pageTitle
        setClickListener(binding.ivBack) { finish() }
    }
}

/** The medicine reminder page. */
class MedicineRemindActivity : TitledPageActivity() {
    override val pageTitle = "吃药提醒"
}

/** The sitting-too-long reminder page. */
class SitlongRemindActivity : TitledPageActivity() {
    override val pageTitle = "久坐提醒"
}
