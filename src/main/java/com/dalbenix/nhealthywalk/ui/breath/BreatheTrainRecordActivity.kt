/*
 * Shows breathing totals in two lists that share one row adapter type. initView attaches the
 * adapters and sends the back and details taps to RecordNavClickHandler, which tells them apart by
 * 0 and 1. initData hands loading to BreatheRecordLoader, which gets this activity. buildTimeText
 * and itemTime format durations through DurationFormat.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickListenerWithDelay
import breathe.BreatheRecordLoader
import breathe.RecordNavClickHandler
import com.dalbenix.nhealthywalk.api.model.BreatheNumItem
import com.dalbenix.nhealthywalk.databinding.ActivityBreatheTrainRecordBinding
import com.dalbenix.nhealthywalk.databinding.ItemBreatheTrainRecordBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch
import model.BreatheTrainRecordDetailItem
import model.BreatheTrainRecordItem
import utils.DurationFormat

/**
 * Breathing totals: all time trained, the time per phase and per category (reloaded on each
 * resume), with the way to the training details.
 */
class BreatheTrainRecordActivity : BaseActivity<ActivityBreatheTrainRecordBinding>() {

    /**
     * Scoped to this activity; read through value.
     */
    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    /** The phase rows. */
    val mTotalAdapter = lazy(LazyThreadSafetyMode.NONE) { RecordRowAdapter<BreatheTrainRecordDetailItem>() }

    /** The category rows. */
    val mAllAdapter = lazy(LazyThreadSafetyMode.NONE) { RecordRowAdapter<BreatheTrainRecordItem>() }

    override fun inflateBinding(inflater: LayoutInflater): ActivityBreatheTrainRecordBinding =
        ActivityBreatheTrainRecordBinding.inflate(inflater)

    override fun initView() {
        binding.rvTotal.adapter = mTotalAdapter.value
        binding.rvAll.adapter = mAllAdapter.value
        setClickListenerWithDelay(200L, binding.ivBack, RecordNavClickHandler(this, 0))
        setClickListenerWithDelay(200L, binding.tvDetail, RecordNavClickHandler(this, 1))
    }

    override fun initData() {
        lifecycleScope.launch {
            // repeatOnLifecycle starts the loader each time the activity reaches RESUMED and
            // cancels it when the activity drops below that state. A load cut off by a pause
            // starts again on the next resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) { BreatheRecordLoader(this@BreatheTrainRecordActivity).invoke(this) }
        }
    }

    /** [seconds] as text whose numbers are [sizeSp] sp and [color]: 125 gives "2分5秒". */
    fun buildTimeText(seconds: Int, sizeSp: Int, color: Int): CharSequence {
        val text = DurationFormat.format(seconds)
        val spannable = SpannableString(text)
        // Each run of digits gets both spans: in the text 12分30秒 the runs cover 0 to 2 and 3 to 5.
        Regex("\\d+").findAll(text).forEach {
            // range.last is inclusive while setSpan's end is exclusive, hence the plus one.
            val end = it.range.last + 1
            // The true flag makes the size density-independent, and EXCLUSIVE_EXCLUSIVE leaves
            // text inserted at a span's edges unstyled.
            spannable.setSpan(AbsoluteSizeSpan(sizeSp, true), it.range.first, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), it.range.first, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** A category's trained time as text. */
    fun itemTime(item: BreatheNumItem): String = DurationFormat.format(item.curTime)

    /** Rows of icon, name and time for both lists. */
    class RecordRowAdapter<T : Any> : RecyclerView.Adapter<RecordRowAdapter.Holder>() {
        // This is the adapter's own copy. setItems clears and refills it, so later changes to the
        // caller's list don't show.
        private val items = ArrayList<T>()

        fun setItems(list: List<T>) {
            items.clear()
            items.addAll(list)
            // Every row is redrawn, since the whole list may have changed.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemBreatheTrainRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // Category rows bring their time as text; phase rows bring seconds, which are
            // formatted here. Items of any other type are not drawn.
            when (val item = items[position]) {
                is BreatheTrainRecordItem -> holder.bind(item.icon, item.name, item.time)
                is BreatheTrainRecordDetailItem -> holder.bind(item.icon, item.name, DurationFormat.format(item.secs))
            }
        }

        override fun getItemCount(): Int = items.size

        class Holder(private val binding: ItemBreatheTrainRecordBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bind(icon: Int, name: String, time: String) {
                binding.ivIcon.setImageResource(icon)
                binding.tvName.text = name
                binding.tvTime.text = time
            }
        }
    }
}
