/*
 * Wraps a local feed bean as ad data that has no view of its own and nothing to release.
 */
package feed

import android.view.View
import com.pelsavel.android.me.repository.model.FeedBean
import ads.AdData

class LocalFeedAd(val adBean: FeedBean) : AdData {
    override val requestId: String = ""

    override fun destroy() {}

    override val adView: View? = null
}
