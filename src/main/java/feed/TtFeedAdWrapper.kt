/*
 * Adapts an SDK feed ad to AdData, passing destroy and the view through to it.
 */
package feed

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import ads.AdData

class TtFeedAdWrapper(val ttFeedAd: TTFeedAd, override val requestId: String) : AdData {

    override fun destroy() {
        ttFeedAd.destroy()
    }

    override val adView: View?
        get() = ttFeedAd.adView
}
