/*
 * Renders a LocalFeedAd into adContainer. It inflates the local feed layout and attaches the click
 * and close listeners. It then hands the views to a LocalFeedRenderCoroutine on the process
 * lifecycle scope. render casts its AdData to LocalFeedAd, so any other type throws
 * ClassCastException. Image loading and attaching the view to the container happen later, in that
 * coroutine.
 */
package feed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.csks.healthysteps.R
import ads.AdData
import ads.RenderCallback
import ads.AdRenderer
import app.util2.FeedCloseClickListener
import app.util2.FeedAdClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalFeedRenderer(val adContainer: ViewGroup, val activity: Activity) : AdRenderer {

    /**
     * Resolved on first use through LifecycleScopeProvider, so the scope belongs to the process,
     * not to the activity.
     */
    private val lifecycleScope by lazy(LifecycleScopeProvider)

    override fun render(ad: AdData, renderCallback: RenderCallback) {
        val localFeedAd = ad as LocalFeedAd
        renderLocal(localFeedAd, renderCallback)
    }

    fun renderLocal(localAd: LocalFeedAd, renderCallback: RenderCallback) {
        // Inflated with no parent. The coroutine attaches it to adContainer after the images load.
        val adView = LayoutInflater.from(activity).inflate(R.layout.fragment_local_feed, null)
        val bean = localAd.adBean
        val topImage = adView.findViewById<ImageView>(R.id.iv_1)
        val contentImage = adView.findViewById<ImageView>(R.id.iv_2)
        val templateLayout = adView.findViewById<FrameLayout>(R.id.layout_template)
        val closeButton = adView.findViewById<View>(R.id.iv_close)
        adView.setOnClickListener(FeedAdClickListener(3, renderCallback, localAd))
        closeButton.setOnClickListener(FeedCloseClickListener(3, this, renderCallback, localAd))
        lifecycleScope.launch(Dispatchers.Main) {
            LocalFeedRenderCoroutine(
                this@LocalFeedRenderer,
                adView,
                topImage,
                bean,
                contentImage,
                templateLayout,
                renderCallback,
                localAd
            ).render(this)
        }

    }
}
