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
 * The type of target must match kind, or the cast throws ClassCastException. Kinds 0 to 12 start
 * polling on a fragment or activity, and any other kind fills an OpenIdHolder.
 */
class FragmentServiceConnection(
    private val target: Any,
    private val kind: Int
) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName?, service: IBinder?) {
        when (kind) {
            0 -> {
                val f = target as HomeFragment
                // The old task and timer are cancelled first, so a repeated connect does not leave
                // a second Timer thread polling. A cancelled TimerTask cannot be scheduled again,
                // so a fresh DispatchTask is built every time.
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(1, service, f)
                // Runs at once, then with a 500 ms fixed delay, about twice a second. The binder
                // is passed on as is, even when it is null.
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            1 -> {
                val f = target as CsyzmHomeFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(2, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            2 -> {
                val f = target as HealthyWalkHomeFragment
                f.pendingTask?.cancel()
                f.pollTimer?.cancel()
                f.pollTimer = Timer()
                f.pendingTask = DispatchTask(4, service, f)
                f.pollTimer?.schedule(f.pendingTask, 0L, 500L)
            }
            3 -> {
                val f = target as MainFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(5, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            4 -> {
                val f = target as MainHealthyWalkFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(6, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            5 -> {
                val f = target as MainHealthyWalkingFragment
                f.stepTimerTask?.cancel()
                f.refreshTimer?.cancel()
                f.refreshTimer = Timer()
                f.stepTimerTask = DispatchTask(7, service, f)
                f.refreshTimer?.schedule(f.stepTimerTask, 0L, 500L)
            }
            6 -> {
                val f = target as StepBreatheFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(8, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            7 -> {
                val f = target as XnxzmHomeFragment
                f.refreshTask?.cancel()
                f.refreshTimer?.cancel()
                f.refreshTimer = Timer()
                f.refreshTask = DispatchTask(9, service, f)
                f.refreshTimer?.schedule(f.refreshTask, 0L, 500L)
            }
            8 -> {
                val f = target as HWHomeFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                f.timerTask = DispatchTask(10, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            9 -> {
                val f = target as HappyStepHomeFragment
                f.sensorTask?.cancel()
                f.sensorTimer?.cancel()
                f.sensorTimer = Timer()
                f.sensorTask = DispatchTask(11, service, f)
                f.sensorTimer?.schedule(f.sensorTask, 0L, 500L)
            }
            10 -> {
                val f = target as HomeHealthFragment
                f.stepTask?.cancel()
                f.stepTimer?.cancel()
                f.stepTimer = Timer()
                f.stepTask = DispatchTask(12, service, f)
                f.stepTimer?.schedule(f.stepTask, 0L, 500L)
            }
            11 -> {
                val f = target as SportActivity
                f.stepTask?.cancel()
                f.stepTimer?.cancel()
                f.stepTimer = Timer()
                f.stepTask = DispatchTask(13, service, f)
                f.stepTimer?.schedule(f.stepTask, 0L, 500L)
            }
            12 -> {
                val f = target as SportFragment
                f.timerTask?.cancel()
                f.timer?.cancel()
                f.timer = Timer()
                // The DispatchTask code is not kind + 1 (codes 3 and 14 are skipped), so check
                // this mapping when adding a case.
                f.timerTask = DispatchTask(15, service, f)
                f.timer?.schedule(f.timerTask, 0L, 500L)
            }
            else -> {
                val h = target as OpenIdHolder
                // Resolve a local implementation or wrap the remote binder in a proxy
                val openIdService: OpenIdService?
                if (service == null) {
                    openIdService = null
                } else {
                    // queryLocalInterface returns an object only when the binder lives in this
                    // process under that descriptor. Otherwise calls go through the proxy.
                    val local: IInterface? = service.queryLocalInterface("com.heytap.openid.IOpenID")
                    if (local != null && local is OpenIdService) {
                        openIdService = local
                    } else {
                        val proxy = OpenIdServiceProxy()
                        proxy.remote = service
                        openIdService = proxy
                    }
                }
                // openId is set before the notify, so a thread woken from lock.wait() finds it
                // already assigned.
                h.openId = openIdService
                // notify() must hold the lock's monitor or it throws IllegalMonitorStateException.
                // It wakes only one waiting thread.
                synchronized(h.lock) {
                    (h.lock as Object).notify()
                }
            }
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        // Kinds 0 to 12 do nothing here, so their timers keep running after a disconnect.
        when (kind) {
            in 0..12 -> {
            }
            else -> {
                val h = target as OpenIdHolder
                // Clearing openId keeps later callers from using a binder whose service has gone.
                h.openId = null
            }
        }
    }
}
