/*
 * Defers ad work to a later run: calling a setup function, reporting a feed ad's rendered size, or
 * refreshing the ads of a list range. kind chooses the branch, and the three slots carry that
 * branch's inputs.
 */
package androidx.room

import android.app.Activity
import android.view.ViewGroup
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
import ads.RenderCallback
import feed.LocalFeedAd
import feed.LocalFeedRenderer
import feed.TtFeedAdWrapper
import feed.TtNativeAdRenderer
import kotlin.jvm.internal.Ref

/**
 * The kind field picks the run branch; first, second and third must hold exactly the types that
 * branch casts, or run throws ClassCastException.
 */
class DelayedAdTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            // Kind 6 calls first with the activity and the container.
            6 -> (this.first as Function2<Any?, Any?, Unit>).invoke(this.second as Activity, this.third as ViewGroup)
            7 -> {
                // The container size is read when run executes, not when this task was created.
                val container = (this.third as TtNativeAdRenderer).adContainer
                (this.first as RenderCallback).onRenderSuccess(this.second as TtFeedAdWrapper, container.width, container.height)
            }
            8 -> {
                // Kind 8 matches kind 7 for a local feed ad; the size is likewise read when run
                // executes.
                val renderer = this.third as LocalFeedRenderer
                (this.first as RenderCallback).onRenderSuccess(
                    this.second as LocalFeedAd,
                    renderer.adContainer.width,
                    renderer.adContainer.height
                )
            }
            // For example, this run captured 3 to 8 but a newer scroll set the pending range to 5
            // to 12: this run does nothing, and the newer one refreshes 5 to 12 and then resets
            // both to -1.
            9 -> {
                // The range arrives in Ref.IntRef holders, so run sees their values at run time,
                // not those from when the task was built.
                val start = this.first as Ref.IntRef
                val adapter = this.second as BaseListAdAdapter<*>
                val end = this.third as Ref.IntRef
                // Refresh only if the captured range still equals the pending one; a newer request
                // will have replaced pendingStart and pendingEnd, so this older run does nothing.
                if (start.element == adapter.pendingStart && end.element == adapter.pendingEnd) {
                    adapter.refreshAdsInRange(start.element, end.element, true)
                    // Only the run that refreshed clears the pending range; an older one leaves
                    // the newer range for its own run.
                    adapter.pendingStart = -1
                    adapter.pendingEnd = -1
                }
            }
            // Kind 11 applies the same guard to SportsDataRecordAdapter's visible-position fields.
            11 -> {
                val start = this.first as Ref.IntRef
                val adapter = this.second as SportsDataRecordAdapter
                val end = this.third as Ref.IntRef
                // Same rule as the branch above: refresh only while the captured positions still
                // match, and only then reset both to -1.
                if (start.element == adapter.firstVisiblePos && end.element == adapter.lastVisiblePos) {
                    adapter.refreshAdsInRange(start.element, end.element, true)
                    adapter.firstVisiblePos = -1
                    adapter.lastVisiblePos = -1
                }
            }
        }
    }
}
