/*
 * Receives service binding callbacks and acts on them according to the kind number. Kinds 0 to 12
 * start a repeating poll on one of thirteen screens; any other kind hands an OpenID service to a
 * waiting holder. For a polling kind, the target is cast to the matching fragment or activity, and
 * its own timer and task fields are replaced so that only one DispatchTask from this class runs
 * against the bound binder every 500 ms. For the holder path, the binder is resolved to a local
 * object or a proxy, stored on the holder, and a thread waiting on the holder's lock is woken. On
 * disconnect only the holder path is reset.
 */
package app.ui.handlers

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import app.clock.tasks.DispatchTask
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.main.CsyzmHomeFragment
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment
import com.dalbenix.nhealthywalk.ui.main.XnxzmHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HWHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HomeHealthFragment
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.sport.SportFragment
import java.util.Timer
import openid.OpenIdService
import openid.OpenIdServiceProxy
import deviceid.OpenIdHolder

/**
 * The target's real type must match kind; a mismatch fails with ClassCastException at the cast
 * inside the callback.
 */
class FragmentServiceConnection(
    private val target: Any,
    private val kind: Int
) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                // The old task and timer are cancelled first so that a reconnect does not leave a
                // second poll running. A cancelled Timer cannot schedule again, hence the fresh
                // Timer, and a TimerTask can be scheduled only once, hence the new DispatchTask.
                val host = target as HomeFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                // DispatchTask gets a code per host kind (1 here, 15 for kind 12), together with
                // the binder, which may be null and is passed through unchanged, and the host
                // itself.
                host.timerTask = DispatchTask(1, service, host)
                // A delay of 0 runs the first poll at once, then again every 500 ms with fixed
                // delay, on the Timer's own background thread rather than the main thread.
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            1 -> {
                val host = target as CsyzmHomeFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(2, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            2 -> {
                val host = target as HealthyWalkHomeFragment
                // This host keeps its timer under different field names, but the cancel, replace
                // and schedule order is the same as in kind 0.
                host.pollTask?.cancel()
                host.pollTimer?.cancel()
                host.pollTimer = Timer()
                host.pollTask = DispatchTask(4, service, host)
                host.pollTimer?.schedule(host.pollTask, 0L, 500L)
            }
            3 -> {
                val host = target as MainFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(5, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            4 -> {
                val host = target as MainHealthyWalkFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(6, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            5 -> {
                val host = target as MainHealthyWalkingFragment
                host.stepTimerTask?.cancel()
                host.refreshTimer?.cancel()
                host.refreshTimer = Timer()
                host.stepTimerTask = DispatchTask(7, service, host)
                host.refreshTimer?.schedule(host.stepTimerTask, 0L, 500L)
            }
            6 -> {
                val host = target as StepBreatheFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(8, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            7 -> {
                val host = target as XnxzmHomeFragment
                host.refreshTask?.cancel()
                host.refreshTimer?.cancel()
                host.refreshTimer = Timer()
                host.refreshTask = DispatchTask(9, service, host)
                host.refreshTimer?.schedule(host.refreshTask, 0L, 500L)
            }
            8 -> {
                val host = target as HWHomeFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(10, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            9 -> {
                val host = target as HappyStepHomeFragment
                host.sensorTask?.cancel()
                host.sensorTimer?.cancel()
                host.sensorTimer = Timer()
                host.sensorTask = DispatchTask(11, service, host)
                host.sensorTimer?.schedule(host.sensorTask, 0L, 500L)
            }
            10 -> {
                val host = target as HomeHealthFragment
                host.stepTask?.cancel()
                host.stepTimer?.cancel()
                host.stepTimer = Timer()
                host.stepTask = DispatchTask(12, service, host)
                host.stepTimer?.schedule(host.stepTask, 0L, 500L)
            }
            11 -> {
                val host = target as SportActivity
                host.stepTask?.cancel()
                host.stepTimer?.cancel()
                host.stepTimer = Timer()
                host.stepTask = DispatchTask(13, service, host)
                host.stepTimer?.schedule(host.stepTask, 0L, 500L)
            }
            12 -> {
                val host = target as SportFragment
                host.timerTask?.cancel()
                host.timer?.cancel()
                host.timer = Timer()
                host.timerTask = DispatchTask(15, service, host)
                host.timer?.schedule(host.timerTask, 0L, 500L)
            }
            else -> {
                // Every kind outside 0 to 12, negatives included, lands here, so the target must
                // be an OpenIdHolder.
                val holder = target as OpenIdHolder
                // Resolve a local implementation or wrap the remote binder in a proxy
                val openIdService: OpenIdService?
                if (service == null) {
                    openIdService = null
                } else {
                    // queryLocalInterface returns an object only when the binder was registered in
                    // this process under that descriptor; for a remote binder it returns null, and
                    // the proxy branch is taken.
                    val local: IInterface? = service.queryLocalInterface("com.heytap.openid.IOpenID")
                    if (local != null && local is OpenIdService) {
                        openIdService = local
                    } else {
                        val proxy = OpenIdServiceProxy()
                        proxy.remote = service
                        openIdService = proxy
                    }
                }
                // openId is assigned before notify, and notify wakes at most one thread waiting on
                // holder.lock. The call must sit inside synchronized on that same object, or
                // Object.notify throws IllegalMonitorStateException.
                holder.openId = openIdService
                synchronized(holder.lock) {
                    (holder.lock as Object).notify()
                }
            }
        }
    }

    /**
     * Disconnect only clears the OpenID holder; for kinds 0 to 12 the timers set up on connect are
     * left as they are.
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
        when (kind) {
            in 0..12 -> {
            }
            else -> {
                val holder = target as OpenIdHolder
                // There is no notify here, so a thread still waiting on the lock is not woken by a
                // disconnect.
                holder.openId = null
            }
        }
    }
}
