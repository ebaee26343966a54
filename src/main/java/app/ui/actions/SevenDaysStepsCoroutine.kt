/*
 * Fetches the recent daily step counts and fills the step card. A total step label replaces the
 * no-data label, and each of the first six days gets a progress bar and a date label. The fetch is
 * called directly, with no dispatcher switch in this class. On failure nothing is touched, so the
 * card keeps its earlier state.
 */
package app.ui.actions

import app.result.Failure
import app.result.Success
import app.common.show
import app.common.hide
import com.dalbenix.nhealthywalk.api.model.SevenDaysBean
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment

class SevenDaysStepsCoroutine(
    private val fragment: HealthyWalkHomeFragment
) {
    suspend fun execute() {
        when (val result = fragment.sportViewModel.fetchSevenDaysSteps()) {
            is Success<*> -> {
                val list = (result.data as SevenDaysBean).getList()
                var totalSteps = 0
                for (day in list) {
                    totalSteps += day.getSteps().toInt()
                }
                val binding = fragment.binding
                // With an empty list, the no-data label is still hidden and the total reads 0.
                hide(binding.tvCountStepNoData)
                show(binding.tvCountStep)
                binding.tvCountStep.text = "总步数：$totalSteps"

                for ((index, day) in list.withIndex()) {
                    // Progress relative to 6000 steps, clamped to 0..100
                    val progress = (day.getSteps() / 6000 * 100).toInt().coerceIn(0, 100)

                    // Only indexes 0 to 5 have views. Any later entry counts toward the total but
                    // draws nothing.
                    when (index) {
                        0 -> {
                            binding.pbDay1.setProgress(progress)
                            // Slashes in the date become dots, so "03/15" would show as "03.15".
                            binding.tvDay1.text = day.getDate().replace("/", ".")
                        }
                        1 -> {
                            binding.pbDay2.setProgress(progress)
                            binding.tvDay2.text = day.getDate().replace("/", ".")
                        }
                        2 -> {
                            binding.pbDay3.setProgress(progress)
                            binding.tvDay3.text = day.getDate().replace("/", ".")
                        }
                        3 -> {
                            binding.pbDay4.setProgress(progress)
                            binding.tvDay4.text = day.getDate().replace("/", ".")
                        }
                        4 -> {
                            binding.pbDay5.setProgress(progress)
                            binding.tvDay5.text = day.getDate().replace("/", ".")
                        }
                        5 -> {
                            binding.pbDay6.setProgress(progress)
                            binding.tvDay6.text = day.getDate().replace("/", ".")
                        }
                    }
                }
            }

            is Failure<*> -> {}
        }
    }
}
