package breathe

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import com.dalbenix.nhealthywalk.views.TrainProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import util.TimeUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * When clearExisting is set, the previous config's segments are removed from the top bar before
 * segments are added on each load.
 */
class TrainingConfigLoader(
    private val activity: TrainingActivity,
    private val clearExisting: Boolean
) {

    /**
     * fetches breathe config; populates rounds / total duration / progress bars
     */
    suspend fun load() {
        // A session that is counting down or playing keeps its config.
        if (!activity.canReloadConfig()) return
        val vm = activity.viewModel.value
        val type = activity.type.type
        when (val result = withContext(Dispatchers.IO) { fetchBreatheConfig(vm, type) }) {
            is Success -> {
                val data: BreatheConfigData = result.data
                activity.resetSession()
                activity.cycleCount = data.for_num
                activity.breatheConfig = data
                activity.prepareCountdown = data.plan_time.toInt()
                activity.logUpdate.breatheConfigId = data.id
                activity.logUpdate.breatheId = activity.type.type
                activity.rounds = data.arr
                // compute total duration
                val decimalFormat = DecimalFormat("#0.0", DecimalFormatSymbols(Locale.US))
                // An empty arr leaves totalDuration and totalSecondsLeft unchanged.
                when {
                    activity.rounds.size == 1 -> {
                        // A single rate is rounded to one decimal, multiplied by cycleCount and
                        // truncated. For example, 4.26 becomes 4.3, times 5 gives 21.5, which
                        // becomes 21.
                        activity.totalDuration = (decimalFormat.format(data.arr[0].cur_time).toDouble() * activity.cycleCount).toInt()
                        activity.totalSecondsLeft = activity.totalDuration
                    }
                    activity.rounds.size > 1 -> {
                        var totalTimeCal = 0.0
                        val rates = data.arr
                        // Each of the first cycleCount rounds uses its own cur_time, and rounds
                        // past the list repeat the last rate. Rates 4, 6 and 8 with cycleCount 5
                        // give 4+6+8+8×2 = 34.
                        if (activity.cycleCount == 1) {
                            totalTimeCal += rates[0].cur_time
                        } else if (activity.cycleCount > 1 && activity.cycleCount <= rates.size) {
                            rates.forEachIndexed { index, breatheRate ->
                                if (index < activity.cycleCount) totalTimeCal += breatheRate.cur_time
                            }
                        } else if (activity.cycleCount > rates.size) {
                            rates.forEach { breatheRate -> totalTimeCal += breatheRate.cur_time }
                            val addTime = rates[rates.size - 1].cur_time * (activity.cycleCount.toDouble() - rates.size.toDouble())
                            totalTimeCal += addTime
                        }
                        // The sum is rounded to one decimal before being truncated to whole
                        // seconds.
                        activity.totalDuration = decimalFormat.format(totalTimeCal).toDouble().toInt()
                        activity.totalSecondsLeft = activity.totalDuration
                    }
                }
                // render progress segments
                activity.setupStickBar()
                activity.binding.tvTotalTime.text = TimeUtils.formatTime(activity.totalSecondsLeft)
                if (clearExisting) activity.clearSegments()
                // One 24×12 pixel segment is added for each round, each with a generated id, as a
                // child of the container and a member of its flow.
                for (i in 0 until activity.cycleCount) {
                    val view = TrainProgressBar(activity)
                    view.layoutParams = ConstraintLayout.LayoutParams(24, 12)
                    view.id = View.generateViewId()
                    activity.binding.clFlows.addView(view, i)
                    activity.binding.flow.addView(view)
                }
            }
            is Failure -> {
                val msg = result.error.message
                com.bumptech.glide.UiHelpers.showTip(activity, msg, 3, 1500L, null)
            }
        }
    }
}
