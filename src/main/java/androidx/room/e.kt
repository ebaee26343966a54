package androidx.room

import android.app.Activity
import android.view.ViewGroup
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
import ads.RenderCallback
import feed.LocalFeedAd
import feed.LocalFeedRenderer
import feed.TtFeedAdWrapper
import feed.TtNativeAdRenderer
import java.io.IOException
import kotlin.jvm.internal.Ref
import sd.k_2
import sd.l_2
import sd.q_2
import sd.x0_2

/**
 * The a field picks the run branch; b, c and d must hold exactly the types that branch casts, or
 * run throws ClassCastException.
 */
class e(@JvmField val a: Int, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.a) {
            0 -> QueryInterceptorDatabase.d(this.b as QueryInterceptorDatabase, this.c as String?, this.d as Array<Any?>?)
            1 -> QueryInterceptorDatabase.f(this.b as QueryInterceptorDatabase, this.c as String?, this.d as List<Any?>?)
            2 -> AudioRendererEventListener.EventDispatcher.e(
                this.b as AudioRendererEventListener.EventDispatcher,
                this.c as Format?,
                this.d as DecoderReuseEvaluation?
            )
            3 -> DrmSessionEventListener.EventDispatcher.e(
                this.b as DrmSessionEventListener.EventDispatcher,
                this.c as DrmSessionEventListener?,
                this.d as Exception?
            )
            4 -> MediaSourceEventListener.EventDispatcher.d(
                this.b as MediaSourceEventListener.EventDispatcher,
                this.c as MediaSourceEventListener?,
                this.d as MediaLoadData?
            )
            5 -> VideoRendererEventListener.EventDispatcher.i(
                this.b as VideoRendererEventListener.EventDispatcher,
                this.c as Format?,
                this.d as DecoderReuseEvaluation?
            )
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
                }
                // The pending range is cleared to -1 whether or not a refresh happened.
                arg1.pendingStart = -1
                arg1.pendingEnd = -1
            }
            11 -> {
                val arg0 = this.b as Ref.IntRef
                val arg1 = this.c as SportsDataRecordAdapter
                val arg2 = this.d as Ref.IntRef
                // Same rule as the branch above: refresh only while the captured positions still
                // match, then always reset both to -1.
                if (arg0.element == arg1.firstVisiblePos && arg2.element == arg1.lastVisiblePos) {
                    arg1.refreshAdsInRange(arg0.element, arg2.element, true)
                }
                arg1.firstVisiblePos = -1
                arg1.lastVisiblePos = -1
            }
            12 -> {
                val arg0 = this.b as l_2
                val arg1 = this.c as k_2
                val arg2 = this.d as x0_2?
                val realCall = arg0.c as q_2
                // A canceled call is always reported as a failure with IOException("Canceled"),
                // even when arg2 holds a result.
                if (realCall.b.isCanceled()) {
                    arg1.b(realCall, IOException("Canceled"))
                } else {
                    arg1.a(realCall, arg2)
                }
            }
            else -> {
                // Failure path: d is passed on as the Throwable for the call held in b.
                val arg0 = this.b as l_2
                (this.c as k_2).b(arg0.c as q_2, this.d as Throwable?)
            }
        }
    }
}
