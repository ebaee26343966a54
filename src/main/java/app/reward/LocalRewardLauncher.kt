/*
 * Shows a local video reward by starting LocalRewardActivity with the video's URLs and jump
 * settings as intent extras, but only after a connectivity check. The render callback is parked in
 * RewardCallbackHolder so that activity can report back through it.
 */
package app.reward

import ads.AdData
import ads.AdHandler
import ads.AdHelper
import ads.AdListener
import ads.RenderCallback
import android.app.Activity
import android.content.Intent
import app.dialog2.NetworkMonitor
import com.pelsavel.android.me.activity.LocalRewardActivity

class LocalRewardLauncher(private val activity: Activity) : AdHandler {
    override fun show(adData: AdData, listener: AdListener) {
        val ad = adData as VideoBeanAd
        val callback = listener as RenderCallback
        // When offline, the activity is never started and the callback fails with -99.
        if (!NetworkMonitor.isConnected()) {
            AdHelper.showToast(activity, "当前网络状态不佳")
            callback.onFail(-99)
            return
        }
        // Stored before startActivity, so the holder already has the callback when the activity
        // launches.
        RewardCallbackHolder.renderCallback = callback
        val adBean = ad.adBean
        val intent = Intent(activity, LocalRewardActivity::class.java)
        intent.putExtra("loop_player", true)
        intent.putExtra("is_mute", false)
        intent.putExtra("countdown_time", 10)
        intent.putExtra("videoUrl", adBean.videoUrl)
        intent.putExtra("jumpType", adBean.jumpType)
        intent.putExtra("jumpUrl", adBean.jumpUrl)
        intent.putExtra("imageUrl", adBean.imgUrl)
        activity.startActivity(intent)
    }
}
