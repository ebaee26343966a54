/*
 * Wraps a VideoBean as AdData for LocalRewardLauncher; it holds no view and has nothing to release
 * on destroy.
 */
package app.reward

import ads.AdData
import android.view.View
import com.pelsavel.android.me.repository.model.VideoBean

class VideoBeanAd(val adBean: VideoBean): AdData {

    override fun destroy() {

    }

    override val adView: View?
        get() = null
    override val requestId: String
        get() = ""
}
