// Switches and shared pieces of the ad SDK stand-ins (com.bytedance.sdk.openadsdk, com.qq.e): no
// network; loads succeed asynchronously on the main looper unless a test asks for a failure.
package standin

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

object StandIn {
    /** Delay of a load, init or render callback. */
    @JvmStatic var loadDelayMs = 100L
    /** How long a reward or full-screen video plays before it completes (and rewards) and closes. */
    @JvmStatic var playMs = 3000L
    /** How long a splash counts down before it closes. */
    @JvmStatic var splashMs = 3000L
    /** eCPM reported by loaded ads, in fen as the SDK gives it. */
    @JvmStatic var ecpm = "1500"
    @JvmStatic var sdkName = "pangle"

    /** While set, every feed or express render fails (onRenderFail): an ad that loads but can't show. */
    @JvmStatic var renderFails = false

    private var failure: Pair<Int, String>? = null

    /**
     * The next SDK start, load, render or reward-video show fails with this code and message
     * (onError / onNoAD / onSplashLoadFail / onRenderFail / onVideoError as the call has).
     */
    @JvmStatic
    fun failNext(code: Int, msg: String) {
        failure = code to msg
    }

    @JvmStatic
    fun reset() {
        failure = null
        renderFails = false
        loadDelayMs = 100L
        playMs = 3000L
        splashMs = 3000L
        ecpm = "1500"
        sdkName = "pangle"
    }

    /** Takes the pending failure, if a test set one. */
    @JvmStatic
    fun takeFailure(): Pair<Int, String>? = failure.also { failure = null }

    private var handler: Handler? = null

    // One handler per main looper, so a posted callback can be cancelled.
    private val main: Handler
        get() = handler?.takeIf { it.looper == Looper.getMainLooper() }
            ?: Handler(Looper.getMainLooper()).also { handler = it }

    fun post(delayMs: Long = loadDelayMs, block: () -> Unit): Runnable {
        val r = Runnable(block)
        main.postDelayed(r, delayMs)
        return r
    }

    fun cancel(r: Runnable) {
        main.removeCallbacks(r)
    }

    /** Tag of the close mark inside a placeholder, for tests that press it. */
    const val CLOSE_TAG = "standin_close"

    /** The plain ad view: a coloured box with the word "广告" and, when given, a close mark. */
    fun placeholder(context: Context, color: Int, closeText: String?, onClose: (() -> Unit)?): FrameLayout {
        val box = FrameLayout(context)
        box.setBackgroundColor(color)
        box.addView(TextView(context).apply {
            text = "广告"
            textSize = 18f
            setTextColor(Color.WHITE)
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        if (closeText != null) {
            box.addView(TextView(context).apply {
                text = closeText
                tag = CLOSE_TAG
                textSize = 14f
                setTextColor(Color.WHITE)
                setPadding(dp(context, 12f), dp(context, 6f), dp(context, 12f), dp(context, 6f))
                setOnClickListener { onClose?.invoke() }
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        }
        return box
    }

    fun dp(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
