/*
 * Fetches breathing statistics on the IO dispatcher and, only on a Success result, writes
 * formatted durations into fixed text views of TrainingRecordActivity and stores the items in
 * activity.records. The order matters: the total is written first, then all twelve category and
 * phase labels are reset to a zero duration, then records is emptied, and only then does one pass
 * over data.list overwrite the labels that have data. Category labels take each item's own
 * curTime, while the four phase labels get sums over all items, written after the loop. Every
 * duration goes through DurationFormat.format.
 */
package breathe

import com.dalbenix.nhealthywalk.api.model.BreatheNumData
import com.dalbenix.nhealthywalk.api.model.BreatheNumItem
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result
import utils.DurationFormat

/**
 * 加载呼吸训练统计，显示总时长、各训练类型时长以及吸气/闭气/呼气/屏气的累计时长。
 */
class TrainingRecordBinder(private val activity: TrainingRecordActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is unused. View writes happen on the caller's dispatcher once
     * withContext returns, so this must be launched from the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        val result = withContext(Dispatchers.IO) {
            vm.fetchBreatheNum()
        }
        // Any other result leaves all labels and activity.records as they were.
        if (result is Result.Success<*>) {
            val data = result.data as BreatheNumData
            // This is assigned only once, inside the non-empty branch.
            val items: ArrayList<BreatheNumItem>
            var timeText = DurationFormat.format(data.totalTime)
            activity.binding.tvTotalTime.text = timeText
            // Categories and phases without records show 0 (after a delete too).
            with(activity.binding) { listOf(tvQkxmTotal, tvFs, tvPj, tvNl, tvHx, tvJyan, tvJsy, tvJy, tvXq, tvBq, tvHq, tvBqi) }
                .forEach { it.text = DurationFormat.format(0) }
            // The reset comes first so that an empty list leaves records empty instead of keeping
            // the previous load's items.
            activity.records = ArrayList()
            if (!data.list.isEmpty()) {
                // The activity keeps records as a copy of the list, not this instance.
                items = data.list
                activity.records = ArrayList(items)
                var inhaleTime = 0
                var breathHoldingTime = 0
                var exhaleTime = 0
                var holdBreathTime = 0
                // Sums run over every item, including ids that match no category. For example,
                // inhale values 30 and 45 give DurationFormat.format(75) on tvXq.
                for (item in items) {
                    inhaleTime += item.inhale
                    // Each phase sum goes to its label: item.breath_holding ends on
                    // tvBq and item.hold_breath on tvBqi.
                    breathHoldingTime += item.breath_holding
                    exhaleTime += item.exhale
                    holdBreathTime += item.hold_breath
                    // A repeated category id overwrites its label, so the last item wins: CALM
                    // items with curTime 60 and then 90 leave tvPj showing
                    // DurationFormat.format(90).
                    if (item.id == BreatheCategory.CLEARMIND.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvQkxmTotal.text = timeText
                    } else if (item.id == BreatheCategory.RELAX.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvFs.text = timeText
                    } else if (item.id == BreatheCategory.CALM.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvPj.text = timeText
                    } else if (item.id == BreatheCategory.ENERGY.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvNl.text = timeText
                    } else if (item.id == BreatheCategory.HARMONIOUS.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvHx.text = timeText
                    } else if (item.id == BreatheCategory.DECOMPRESSION.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvJyan.text = timeText
                    } else if (item.id == BreatheCategory.REDUCEAPPETITE.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvJsy.text = timeText
                    } else if (item.id == BreatheCategory.QUITSMOKING.type) {
                        timeText = DurationFormat.format(item.curTime)
                        activity.binding.tvJy.text = timeText
                    }
                }
                // The phase labels are written only when the list is non-empty; otherwise they
                // keep the zero set by the reset.
                var phaseText = DurationFormat.format(inhaleTime)
                activity.binding.tvXq.text = phaseText
                phaseText = DurationFormat.format(breathHoldingTime)
                activity.binding.tvBq.text = phaseText
                phaseText = DurationFormat.format(exhaleTime)
                activity.binding.tvHq.text = phaseText
                phaseText = DurationFormat.format(holdBreathTime)
                activity.binding.tvBqi.text = phaseText
            }
        }
    }
}
