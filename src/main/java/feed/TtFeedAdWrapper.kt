package feed

import android.view.View
import com.bytedance.sdk.openadsdk.TTFeedAd
import ads.AdData

class TtFeedAdWrapper(val ttFeedAd: TTFeedAd, private val requestId: String) : AdData {
    override fun getRequestId(): String = requestId

    /**
     * Destroys the wrapped TTFeedAd as well, so the wrapper must not be reused afterwards.
     */
    override fun destroy() {
        ttFeedAd.destroy()
    }

    override fun getAdView(): View? {
        return ttFeedAd.adView
    }
}
