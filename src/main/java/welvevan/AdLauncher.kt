/*
 * Queues SplashDispatcher.DEFAULT paired with an action on adChannel from the owner's lifecycle
 * scope; the channel is conflated, so a newer pair replaces one not yet received.
 */
package welvevan

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dispatch2.ActionDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

@JvmField
val adChannel = Channel<Pair<SplashDispatcher, ActionDispatcher>>(Channel.CONFLATED)

@JvmField
val adStarted = AtomicBoolean(false)

fun launchAd(owner: LifecycleOwner, action: ActionDispatcher) {
    val dispatcher = SplashDispatcher.DEFAULT
    owner.lifecycleScope.launch {
        adChannel.send(dispatcher to action)
    }
}
