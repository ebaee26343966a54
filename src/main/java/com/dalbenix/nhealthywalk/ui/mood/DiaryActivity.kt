/*
 * Shows today's mood diary in two grids fed by MoodViewModel, five moods per row and four habits
 * per row. Taps call selectMood or toggleHabit. Each new record runs ActionDispatcher case 12 with
 * "今日" and redraws both grids, whose selection state is read from the record while binding.
 */
package com.dalbenix.nhealthywalk.ui.mood

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import app.common.setClickListenerWithDelay
import app.dialog.HabitsBean
import app.dialog.MoodBean
import app.dispatch2.ActionDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityDiaryBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Today's mood diary: pick the mood and the habits kept; the day's goals are shown beside them. */
class DiaryActivity : BaseActivity<ActivityDiaryBinding>() {

    /**
     * Supplied by Koin and kept across configuration changes.
     */
    val viewModel: MoodViewModel by viewModel()

    private val moodAdapter = object : BaseQuickAdapter<MoodBean, BaseViewHolder>(R.layout.item_diary_choice) {
        override fun convert(holder: BaseViewHolder, item: MoodBean) {
            holder.setImageResource(R.id.iv_icon, item.resId)
            holder.setText(R.id.tv_name, item.value)
            // Selected when its value equals the record's mood; a null record selects none.
            holder.itemView.isSelected = item.value == viewModel.record.value?.mood
        }
    }

    private val habitAdapter = object : BaseQuickAdapter<HabitsBean, BaseViewHolder>(R.layout.item_diary_choice) {
        override fun convert(holder: BaseViewHolder, item: HabitsBean) {
            holder.setImageResource(R.id.iv_icon, item.resId)
            holder.setText(R.id.tv_name, item.content)
            // The habit field is one string joined by "、", and an item is selected when it is one
            // of the split parts; for example, "多喝水、运动锻炼" selects both.
            holder.itemView.isSelected = viewModel.record.value?.habit?.split("、")?.contains(item.content) == true
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityDiaryBinding = ActivityDiaryBinding.inflate(inflater)

    override fun initView() {
        binding.rvMood.layoutManager = GridLayoutManager(this, 5)
        binding.rvMood.adapter = moodAdapter
        moodAdapter.setList(viewModel.moods)
        binding.rvHabit.layoutManager = GridLayoutManager(this, 4)
        binding.rvHabit.adapter = habitAdapter
        habitAdapter.setList(viewModel.habits)
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        // Passes the tapped item's value, not its position.
        moodAdapter.setOnItemClickListener { _, _, position -> viewModel.selectMood(moodAdapter.getItem(position).value) }
        habitAdapter.setOnItemClickListener { _, _, position -> viewModel.toggleHabit(habitAdapter.getItem(position).content) }
    }

    override fun initData() {
        viewModel.record.observe(this) { record ->
            ActionDispatcher(12, this, "今日").invoke(record)
            // Full redraws, because any change of mood or habit can change the selection of every
            // item.
            moodAdapter.notifyDataSetChanged()
            habitAdapter.notifyDataSetChanged()
        }
        viewModel.load()
    }
}
