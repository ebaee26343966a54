// Switches and shared pieces of the ad SDK stand-ins (com.bytedance.sdk.openadsdk, com.qq.e): no
// network; loads succeed asynchronously on the main looper unless a test asks for a failure.
package standin

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

object StandIn {
    /** Delay of a load, init or render callback. */
    @JvmStatic var loadDelayMs = 100L
    /** How long a reward or full-screen video plays before it completes, rewards and closes. */
    @JvmStatic var playMs = 3000L
    /** How long a splash counts down before it closes. */
    @JvmStatic var splashMs = 3000L
    /** eCPM reported by loaded ads, in fen as the SDK gives it. */
    @JvmStatic var ecpm = "1500"
    @JvmStatic var sdkName = "pangle"

    private var failure: Pair<Int, String>? = null

    /** The next load, init, render or show fails with this code and message. */
    @JvmStatic
    fun failNext(code: Int, msg: String) {
        failure = code to msg
    }

    @JvmStatic
    fun reset() {
        failure = null
        loadDelayMs = 100L
        playMs = 3000L
        splashMs = 3000L
        ecpm = "1500"
        sdkName = "pangle"
    }

    /** Takes the pending failure, if a test set one. */
    @JvmStatic
    fun takeFailure(): Pair<Int, String>? = failure.also { failure = null }

    private val main = Handler(Looper.getMainLooper())

    fun post(delayMs: Long = loadDelayMs, block: () -> Unit) {
        main.postDelayed(block, delayMs)
    }

    fun cancel(block: Runnable) = main.removeCallbacks(block)

    fun postRunnable(delayMs: Long, block: Runnable) {
        main.postDelayed(block, delayMs)
    }

    /** The plain ad view: a coloured box with the word "广告" and, when given, a close mark. */
    fun placeholder(context: Context, color: Int, onClose: (() -> Unit)?): FrameLayout {
        val box = FrameLayout(context)
        box.setBackgroundColor(color)
        box.addView(TextView(context).apply {
            text = "广告"
            textSize = 18f
            setTextColor(Color.WHITE)
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        if (onClose != null) {
            box.addView(TextView(context).apply {
                text = "关闭"
                tag = CLOSE_TAG
                textSize = 14f
                setTextColor(Color.WHITE)
                setPadding(24, 12, 24, 12)
                setOnClickListener { onClose() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        return box
    }

    /** Tag of the close mark inside a placeholder, for tests that press it. */
    const val CLOSE_TAG = "standin_close"

    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    internal fun View.removeFromParent() {
        (parent as? android.view.ViewGroup)?.removeView(this)
    }
}
