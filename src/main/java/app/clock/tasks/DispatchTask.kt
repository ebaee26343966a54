/*
 * Runs one job chosen by the opcode fixed at construction, reading both untyped arguments through
 * casts that must match that opcode. Most opcodes wrap firstArg as a remote binder and send it a
 * message with what 0 whose replyTo is the messenger held by secondArg, a screen. Opcodes 0, 3 and
 * 14 build a DelayedUiJob from a screen and a Ref.IntRef and hand it to an activity's UI thread.
 * Any other opcode, such as 16 from the secondary constructor or a negative one, runs a
 * WaterFragment job on the main thread. A Timer calls run on its own background thread, so UI work
 * is handed off rather than done inline.
 */
package app.clock.tasks

import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.constraintlayout.motion.widget.DelayedUiJob
import app.util.MainHandlerHolder
import com.dalbenix.nhealthywalk.ui.clock.WaterClockActivity
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.main.CsyzmHomeFragment
import com.dalbenix.nhealthywalk.ui.main.DailyLifeFragment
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
import com.dalbenix.nhealthywalk.ui.water.WaterFragment
import kotlin.jvm.internal.Ref
import java.util.TimerTask

// Timer task whose work depends on opcode: either registers a reply messenger
// with a bound service (message 0) or runs a UI update on the main thread.
class DispatchTask(
    val opcode: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : TimerTask() {

    // Opcode 16: update of the water fragment
    constructor(ref: Ref.IntRef, fragment: WaterFragment) : this(16, fragment, ref)

    /**
     * A cast that does not match the opcode throws ClassCastException out of run; when a
     * java.util.Timer drives the task, an uncaught exception ends that timer's thread and cancels
     * its remaining tasks.
     */
    override fun run() {
        when (opcode) {
            1 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                // Obtains a pooled Message with no target handler and what set to 0; only replyTo
                // is filled in before sending.
                val replyMessage = Message.obtain(null, 0)
                // replyTo lets the remote side answer this fragment; the same pattern repeats for
                // opcodes 2, 4 to 13 and 15, differing only in which screen supplies the
                // messenger.
                replyMessage.replyTo = (secondArg as HomeFragment).messenger
                // send is a binder call and can throw RemoteException, including
                // DeadObjectException when the remote process has died; nothing here catches it.
                messenger.send(replyMessage)
            }
            2 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as CsyzmHomeFragment).messenger
                messenger.send(replyMessage)
            }
            3 -> {
                // Delayed-job kind 18 (run UI update in fragment's parent activity)
                val fragment = firstArg as DailyLifeFragment
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the timer fires, so this branch needs it still attached.
                val activity = fragment.requireActivity()
                val runnable = DelayedUiJob(18, secondArg as Ref.IntRef, fragment)
                // runOnUiThread runs the job at once when already on the UI thread and otherwise
                // posts it to that thread's queue.
                activity.runOnUiThread(runnable)
            }
            4 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as HealthyWalkHomeFragment).messenger
                messenger.send(replyMessage)
            }
            5 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as MainFragment).messenger
                messenger.send(replyMessage)
            }
            6 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as MainHealthyWalkFragment).messenger
                messenger.send(replyMessage)
            }
            7 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as MainHealthyWalkingFragment).messenger
                messenger.send(replyMessage)
            }
            8 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as StepBreatheFragment).messenger
                messenger.send(replyMessage)
            }
            9 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as XnxzmHomeFragment).messenger
                messenger.send(replyMessage)
            }
            10 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as HWHomeFragment).messenger
                messenger.send(replyMessage)
            }
            11 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as HappyStepHomeFragment).messenger
                messenger.send(replyMessage)
            }
            12 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                // HomeHealthFragment exposes its reply messenger as stepMessenger rather than
                // messenger.
                replyMessage.replyTo = (secondArg as HomeHealthFragment).stepMessenger
                messenger.send(replyMessage)
            }
            13 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as SportActivity).messenger
                messenger.send(replyMessage)
            }
            14 -> {
                // Delayed-job kind 19
                val activity = firstArg as SportActivity
                val runnable = DelayedUiJob(19, secondArg as Ref.IntRef, activity)
                // SportActivity serves both as the DelayedUiJob argument and as the UI-thread host.
                activity.runOnUiThread(runnable)
            }
            15 -> {
                val messenger = Messenger(firstArg as android.os.IBinder)
                val replyMessage = Message.obtain(null, 0)
                replyMessage.replyTo = (secondArg as SportFragment).messenger
                messenger.send(replyMessage)
            }
            0 -> {
                // Delayed-job kind 17
                val activity = firstArg as WaterClockActivity
                // Kind 17 pairs with the WaterClockActivity the same way opcode 14 does: one
                // activity is both the job argument and the UI host.
                val runnable = DelayedUiJob(17, secondArg as Ref.IntRef, activity)
                activity.runOnUiThread(runnable)
            }
            else -> {
                // Default: run delayed-job kind 23 on the main thread, posting it if needed
                val runnable = DelayedUiJob(23, secondArg as Ref.IntRef, firstArg as WaterFragment)
                // The secondary constructor stores the fragment first and the ref second, which is
                // the order these casts expect.
                val mainHandler = MainHandlerHolder.handler
                // With no activity to call runOnUiThread on, the thread check is done by hand: on
                // the main looper the job runs inline and finishes before run returns, while from
                // the timer thread it is queued instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run()
                } else {
                    val postHandler = MainHandlerHolder.handler
                    // post only enqueues the job, so run returns before the fragment is updated;
                    // the result of post is ignored.
                    postHandler.post(runnable)
                }
            }
        }
    }

    companion object {
        /**
         * Equals the opcode of the branch that runs the WaterClockActivity job; run compares
         * opcodes against literals, not this constant.
         */
        const val ZERO_KIND = 0
    }
}
