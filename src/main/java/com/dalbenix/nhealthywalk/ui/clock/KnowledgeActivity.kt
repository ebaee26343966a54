package com.dalbenix.nhealthywalk.ui.clock

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityKnowledgeBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.knowledge.KnowledgeFragment

/** Hosts [KnowledgeFragment]. */
class KnowledgeActivity : BaseActivity<ActivityKnowledgeBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityKnowledgeBinding = ActivityKnowledgeBinding.inflate(inflater)

    override fun initView() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, KnowledgeFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, KnowledgeActivity::class.java))
        }
    }
}
