package com.dalbenix.nhealthywalk.ui.exercise

import android.view.LayoutInflater
import app.model.ExerciseClassItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentExerciseClassBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.google.android.exoplayer2.analytics.SharedCallback

/** The exercise classes: one card per article; a tap opens it (ExerciseClassDetailActivity). */
class ExerciseClassFragment : BaseLazyFragment<FragmentExerciseClassBinding>() {

    val adapter = ClassAdapter()

    override fun inflateBinding(inflater: LayoutInflater): FragmentExerciseClassBinding =
        FragmentExerciseClassBinding.inflate(inflater)

    override fun initView() {
        adapter.setList(CLASSES)
        adapter.setOnItemClickListener(SharedCallback(3, adapter, this))
        binding.rvClass.adapter = adapter
    }

    class ClassAdapter : BaseQuickAdapter<ExerciseClassItem, BaseViewHolder>(R.layout.item_exercise_class) {
        override fun convert(holder: BaseViewHolder, item: ExerciseClassItem) {
            holder.setText(R.id.tv_title, item.title)
            holder.setImageResource(R.id.iv_icon, item.icon)
        }
    }

    companion object {
        /** The articles, by the type ExerciseClassDetailActivity shows. */
        val CLASSES = listOf(
            ExerciseClassItem(0, "运动安全守则", R.drawable.ic_exercise_class_safe),
            ExerciseClassItem(1, "冬季运动安全注意事项", R.drawable.ic_exercise_class_winter),
            ExerciseClassItem(2, "夏季运动安全注意事项", R.drawable.ic_exercise_class_summer),
            ExerciseClassItem(3, "运动前热身指南", R.drawable.ic_exercise_class_warm_up),
            ExerciseClassItem(4, "运动效益", R.drawable.ic_exercise_class_detail_breathe_effectiveness_top_icon),
            ExerciseClassItem(5, "训练常见问题", R.drawable.ic_exercise_class_detail_breathe_problem_top_icon),
        )
    }
}
