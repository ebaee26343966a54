/*
 * Loads the per-type check-in counts on the IO dispatcher and draws them as six labelled progress
 * bars. Every bar shares the same maximum, the largest count in the list, so each bar shows its
 * type's count relative to the longest streak. A failed load changes nothing on screen.
 */
package app.ui.actions

import app.result.Failure
import app.result.Success
import app.clock.tasks.ClockListCoroutine
import com.dalbenix.nhealthywalk.api.model.ClockListBean
import com.dalbenix.nhealthywalk.api.model.ClockListItem
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClockStreakCoroutine(
    private val fragment: MainHealthyWalkingFragment
) {
    suspend fun execute() {
        val viewModel = fragment.clockViewModel
        // Only the request runs on IO. withContext switches back, so the view writes below happen
        // on the context that execute was called from.
        when (val result = withContext(Dispatchers.IO) { ClockListCoroutine(viewModel).execute() }) {
            is Success<*> -> {
                // The cast throws if the success payload is not a ClockListBean.
                val items = result.data as ClockListBean
                // An empty list counts as a longest streak of zero days.
                val longest = items.maxByOrNull { it.getCount() } ?: ClockListItem()
                fragment.binding.tvLongestClock.text = "最长打卡：${longest.getCount()}天"
                // Example: counts 3 and 7 give every bar a max of 7, so a type with count 3 fills
                // three sevenths of its bar.
                fragment.binding.pbClockType1.max = longest.getCount()
                fragment.binding.pbClockType2.max = longest.getCount()
                fragment.binding.pbClockType3.max = longest.getCount()
                fragment.binding.pbClockType4.max = longest.getCount()
                fragment.binding.pbClockType5.max = longest.getCount()
                fragment.binding.pbClockType6.max = longest.getCount()

                // Types outside 1 to 6 are skipped, and a type with no entry keeps whatever text
                // and progress its views already had. With duplicate types, the last entry wins.
                for (item in items) {
                    when (item.getType()) {
                        1 -> {
                            fragment.binding.tvClockType1.text = "${item.getCount()}天"
                            fragment.binding.pbClockType1.progress = item.getCount()
                        }
                        2 -> {
                            fragment.binding.tvClockType2.text = "${item.getCount()}天"
                            fragment.binding.pbClockType2.progress = item.getCount()
                        }
                        3 -> {
                            fragment.binding.tvClockType3.text = "${item.getCount()}天"
                            fragment.binding.pbClockType3.progress = item.getCount()
                        }
                        4 -> {
                            fragment.binding.tvClockType4.text = "${item.getCount()}天"
                            fragment.binding.pbClockType4.progress = item.getCount()
                        }
                        5 -> {
                            fragment.binding.tvClockType5.text = "${item.getCount()}天"
                            fragment.binding.pbClockType5.progress = item.getCount()
                        }
                        6 -> {
                            fragment.binding.tvClockType6.text = "${item.getCount()}天"
                            fragment.binding.pbClockType6.progress = item.getCount()
                        }
                    }
                }
            }

            is Failure<*> -> {}
        }
    }
}
