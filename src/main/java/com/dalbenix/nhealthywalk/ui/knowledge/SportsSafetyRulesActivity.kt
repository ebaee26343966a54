/*
 * Shows a fixed safety article by reusing the exercise class detail layout and its
 * ExerciseClassDetailAdapter. The title is set in code, and the rows come from
 * ExerciseDetailItems.safetyRuleItems().
 */
package com.dalbenix.nhealthywalk.ui.knowledge

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListener
import app.exercise.detail.ExerciseDetailItems
import com.dalbenix.nhealthywalk.databinding.ActivityExerciseClassDetailBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.exercise.ExerciseClassDetailAdapter
import com.gyf.immersionbar.ktx.immersionBar

/** The sports safety rules: the 运动安全守则 article. */
class SportsSafetyRulesActivity : BaseActivity<ActivityExerciseClassDetailBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivityExerciseClassDetailBinding =
        ActivityExerciseClassDetailBinding.inflate(inflater)

    override fun initView() {
        // statusView takes the status bar's height, so the content below starts under it.
        immersionBar { statusBarView(binding.statusView) }
        setClickListener(binding.ivBack) { finish() }
        binding.tvTitle.text = "运动安全守则"
        // A fresh adapter gets the whole list in one setList call once it is attached to rvList;
        // nothing here changes the rows after that.
        val adapter = ExerciseClassDetailAdapter()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        adapter.setList(ExerciseDetailItems.safetyRuleItems())
    }
}
