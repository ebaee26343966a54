package app.reward

import com.pelsavel.android.me.core.reward.CountDownViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class CountdownTicker(private val model: CountDownViewModel) {

    // Decrements the countdown once per second while counting is enabled, and stops at 0.
    suspend fun run() {
        while (model.countdown.value > 0) {
            // The delay comes before the decrement, so the first tick lands a full second after
            // counting begins; while paused it only waits.
            delay(1000L)
            if (model.isCounting) {
                model.countdown.update { it - 1 }
            }
        }
    }
}
