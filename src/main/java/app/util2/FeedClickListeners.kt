/*
 * Click listeners for a locally rendered feed ad. One reports a tap on the ad to its render
 * callback. The other runs the close flow through the reason sheet.
 */
package app.util2

import ads.AdData
import ads.RenderCallback
import android.view.View
import app.dialog2.FeedDialogs
import feed.LocalFeedRenderer

/** A click on a local feed ad's view (kind 3): the callback hears onClick. */
class FeedAdClickListener(val kind: Int, val callback: RenderCallback, val ad: AdData) : View.OnClickListener {
    override fun onClick(v: View) {
        // Hands back the same ad object the listener was built with, so the callback knows which
        // ad was tapped.
        callback.onClick(ad)
    }
}

/**
 * The close button of a local feed ad (kind 3): opens the close-reason sheet; once a reason is
 * given the ad leaves its container and the callback hears onAdClosed.
 */
class FeedCloseClickListener(
    val kind: Int,
    val renderer: LocalFeedRenderer,
    val callback: RenderCallback,
    val ad: AdData,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The container is emptied before onAdClosed, so the ad's views are already gone when the
        // callback hears it.
        FeedDialogs.showCloseFeedDialog(renderer.activity) {
            renderer.adContainer.removeAllViews()
            callback.onAdClosed(ad)
        }
    }
}
