/*
 * Wraps a loaded reward video with its request ID; it supplies no view, and destroying it releases
 * the mediation manager.
 */
package app.reward

import ads.AdData
import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class TtRewardAd(val nativeAd:TTRewardVideoAd,reqId:String):AdData{
    override val requestId:String = reqId

    /**
     * 关闭广告
     */
    override fun destroy() {
        this.nativeAd.mediationManager?.destroy()
    }

    override val adView: View?
        get() = null
}
