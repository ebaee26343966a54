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
 * The a field picks the run branch; b, c and d must hold exactly the types that branch casts, or
 * run throws ClassCastException.
 */
class e(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.a) {
            6 -> (this.b as Function2<Any?, Any?, Unit>).invoke(this.c as Activity, this.d as ViewGroup)
            7 -> {
                // The container size is read when run executes, not when this task was created.
                val container = (this.d as TtNativeAdRenderer).adContainer
                (this.b as RenderCallback).onRenderSuccess(this.c as TtFeedAdWrapper, container.width, container.height)
            }
            8 -> {
                val renderer = this.d as LocalFeedRenderer
                (this.b as RenderCallback).onRenderSuccess(
                    this.c as LocalFeedAd,
                    renderer.adContainer.width,
                    renderer.adContainer.height
                )
            }
            9 -> {
                val arg0 = this.b as Ref.IntRef
                val arg1 = this.c as BaseListAdAdapter<*>
                val arg2 = this.d as Ref.IntRef
                // Refresh only if the captured range still equals the pending one; a newer request
                // will have replaced pendingStart and pendingEnd, so this older run does nothing.
                if (arg0.element == arg1.pendingStart && arg2.element == arg1.pendingEnd) {
                    arg1.refreshAdsInRange(arg0.element, arg2.element, true)
                    // Only the run that refreshed clears the pending range; an older one leaves
                    // the newer range for its own run.
                    arg1.pendingStart = -1
                    arg1.pendingEnd = -1
                }
            }
            11 -> {
                val arg0 = this.b as Ref.IntRef
                val arg1 = this.c as SportsDataRecordAdapter
                val arg2 = this.d as Ref.IntRef
                // Same rule as the branch above: refresh only while the captured positions still
                // match, and only then reset both to -1.
                if (arg0.element == arg1.firstVisiblePos && arg2.element == arg1.lastVisiblePos) {
                    arg1.refreshAdsInRange(arg0.element, arg2.element, true)
                    arg1.firstVisiblePos = -1
                    arg1.lastVisiblePos = -1
                }
            }
        }
    }
}
