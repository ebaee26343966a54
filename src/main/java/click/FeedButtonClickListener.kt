/*
 * Handles a click on a local feed ad's button. The click is only logged, under the ad SDK's feed
 * tag, with the ad's title.
 */
package click

import android.app.Activity
import android.view.View
import app.dialog2.AppLogger
import com.pelsavel.android.me.repository.model.FeedBean

/** A click on a local feed ad's button (kind 4): logged with the ad's title. */
class FeedButtonClickListener(private val kind: Int, private val bean: FeedBean, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        AppLogger.info("CJAdSdk.AdLoad.Feed", "local feed button clicked: ${bean.title}")
    }
}
