package app.reward

import com.pelsavel.android.me.core.reward.CountDownViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class CountdownTicker(private val model: CountDownViewModel) {

    // Decrements the countdown once per second while counting is enabled.
    suspend fun run() {
        repeat(Int.MAX_VALUE) {
            if (model.isCounting) {
                // The delay comes before the decrement, so the first tick lands a full second
                // after counting begins.
                delay(1000L)
                model.countdown.update { it - 1 }
            }
        }
    }
}
