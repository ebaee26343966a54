/*
 * Posts a tick for each second from 60 down to 1, about one second apart, then a finished event.
 */
package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import kotlinx.coroutines.delay

class SendCodeCountdown(private val viewModel: LoginViewModel) {
    suspend operator fun invoke() {
        for (i in 60 downTo 1) {
            viewModel.countdownEvents.post(CountdownTick(i))
            delay(1000)
        }
        viewModel.countdownEvents.post(CountdownFinished)
    }
}
