// Stand-ins for the GDT SDK's native-ad types (com.qq.e.ads.nativ: NativeADUnifiedListener,
// NativeADEventListener, NativeADMediaListener, NativeExpressMediaListener, NativeUnifiedADData,
// NativeExpressADView). The app only implements the listeners and passes the ad types along.
package com.qq.e.ads.nativ

import android.content.Context
import android.widget.FrameLayout
import com.qq.e.comm.util.AdError

/**
 * Only destroy() is declared here, while the SDK's interface also offers the ad's content, such as
 * getTitle() and getDesc().
 */
interface NativeUnifiedADData {
    fun destroy()
}

open class NativeExpressADView(context: Context) : FrameLayout(context) {
    open fun destroy() {
        removeAllViews()
    }
}

interface NativeADUnifiedListener {
    fun onADLoaded(adList: MutableList<NativeUnifiedADData>?)
    fun onNoAD(error: AdError?)
}

interface NativeADEventListener {
    fun onADExposed()
    fun onADClicked()
    fun onADError(error: AdError?)
    fun onADStatusChanged()
}

interface NativeADMediaListener {
    fun onVideoInit()
    fun onVideoLoading()
    fun onVideoReady()
    fun onVideoLoaded(duration: Int)
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoResume()
    fun onVideoCompleted()
    fun onVideoError(error: AdError?)
    fun onVideoStop()
    fun onVideoClicked()
}

interface NativeExpressMediaListener {
    fun onVideoInit(view: NativeExpressADView?)
    fun onVideoLoading(view: NativeExpressADView?)
    fun onVideoCached(view: NativeExpressADView?)
    fun onVideoReady(view: NativeExpressADView?, duration: Long)
    fun onVideoStart(view: NativeExpressADView?)
    fun onVideoPause(view: NativeExpressADView?)
    fun onVideoComplete(view: NativeExpressADView?)
    fun onVideoError(view: NativeExpressADView?, error: AdError?)
    fun onVideoPageOpen(view: NativeExpressADView?)
    fun onVideoPageClose(view: NativeExpressADView?)
}
