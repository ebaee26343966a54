// Stand-ins for the GDT SDK's banner (com.qq.e.ads.banner2: UnifiedBannerADListener,
// UnifiedBannerView): loadAD() fills the view with the plain placeholder asynchronously and
// reports receive, exposure (when shown), click and close; a test's StandIn.failNext makes the
// load fail with onNoAD.
package com.qq.e.ads.banner2

import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError
import standin.StandIn

interface UnifiedBannerADListener {
    fun onNoAD(error: AdError?)
    fun onADReceive()
    fun onADExposure()
    fun onADClosed()
    fun onADClicked()
    fun onADLeftApplication()
}

/**
 * posId is ignored here, while the GDT SDK uses it to choose the ad placement it requests.
 */
class UnifiedBannerView(
    activity: Activity,
    posId: String,
    private val listener: UnifiedBannerADListener
) : FrameLayout(activity) {
    private var loaded = false
    private var exposed = false

    fun loadAD() {
        StandIn.post {
            val failure = StandIn.takeFailure()
            if (failure != null) {
                listener.onNoAD(AdError(failure.first, failure.second))
                return@post
            }
            removeAllViews()
            val box = StandIn.placeholder(context, Color.rgb(0x42, 0x85, 0xF4), "关闭") {
                removeAllViews()
                listener.onADClosed()
            }
            box.setOnClickListener { listener.onADClicked() }
            addView(box, LayoutParams(LayoutParams.MATCH_PARENT, StandIn.dp(context, 60f)))
            loaded = true
            listener.onADReceive()
            if (isAttachedToWindow) expose()
        }
    }

    /** eCPM in fen, once loaded; -1 before. */
    fun getECPM(): Int = if (loaded) StandIn.ecpm.toDoubleOrNull()?.toInt() ?: -1 else -1

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) expose()
    }

    private fun expose() {
        if (exposed) return
        exposed = true
        listener.onADExposure()
    }

    fun destroy() {
        removeAllViews()
        loaded = false
    }
}
