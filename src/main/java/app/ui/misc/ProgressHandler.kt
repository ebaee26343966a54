/*
 * Drives a ProgressBar from main-thread messages. A message with what 1 shows the bar and animates
 * it to arg1 over arg2 milliseconds. A message with what 2 zeroes and hides it. The animation's
 * end listener posts what 2 half a second after the bar reaches 100.
 */
package app.ui.misc

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ProgressBar

class ProgressHandler(val progressBar: ProgressBar) : Handler(Looper.getMainLooper()) {

    var progressValue = 0
    var animDuration = 0
    var animator: ObjectAnimator? = null

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                progressValue = msg.arg1
                animDuration = msg.arg2
                progressBar.visibility = View.VISIBLE
                // Cancelling fires the old listener's end callback, so a bar already at 100 still
                // gets its delayed reset.
                if (animator != null && animator!!.isRunning) {
                    animator?.cancel()
                }
                // With a single value the animation starts from the current progress, e.g. at 30,
                // arg1 100 and arg2 500 climb from 30 to 100 over 500 ms.
                animator = ObjectAnimator.ofInt(progressBar, "progress", progressValue)
                animator!!.duration = animDuration.toLong()
                animator!!.addListener(MultiAnimatorListener(this, 0))
                animator!!.start()
            }
            2 -> {
                progressValue = 0
                animDuration = 0
                progressBar.progress = 0
                progressBar.visibility = View.GONE
                if (animator != null && animator!!.isRunning) {
                    animator?.cancel()
                }
                // This replacement is never started; it only stands as the current animator until
                // the next message 1.
                animator = ObjectAnimator.ofInt(progressBar, "progress", 0)
                animator!!.duration = 0
                animator!!.removeAllListeners()
            }
        }
    }
}
