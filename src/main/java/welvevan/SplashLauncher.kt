/*
 * Queues a splash result and its function on splashChannel from the activity's lifecycle scope;
 * the channel is conflated, so a newer pair replaces one not yet received.
 */
package welvevan

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.dispatch2.SplashFunction
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@JvmField
val splashChannel = Channel<Pair<ShowSplashSuccess, SplashFunction>>(Channel.CONFLATED)

@JvmField
val splashStarted = AtomicBoolean(false)

fun launchSplash(owner: FragmentActivity, success: ShowSplashSuccess, function: SplashFunction) {
    owner.lifecycleScope.launch {
        splashChannel.send(success to function)
    }
}
