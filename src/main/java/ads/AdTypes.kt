/*
 * Defines the ad contracts the rest of the code passes around. A loader yields a LoadSuccess
 * holding AdData, or a LoadFailure. A handler shows that AdData and reports to an AdListener.
 * AdRenderer turns the handler's show into render with a RenderCallback, wrapping a plain listener
 * in ListenerRenderCallback so renderers deal only with RenderCallback. Splash loading has its own
 * result type, AdResult, and AdInfo tells a cold start from a hot one.
 */
package ads

import android.app.Activity
import android.view.View
import com.pelsavel.android.me.core.splash.SplashAd

/** One loaded ad: its request id (reports use it), its view once rendered, and its release. */
interface AdData {
    val requestId: String
    val adView: View?
    fun destroy()
}

/** Hears that an ad was shown (with its width and height) and that it was closed. */
interface AdListener {
    fun onAdSuccess(ad: AdData, width: Int, height: Int) {}
    fun onAdClosed(ad: AdData) {}
}

/**
 * The callback a renderer or a show handler reports to. Every member has an empty body, so each
 * caller overrides only what it hears.
 */
interface RenderCallback : AdListener {
    /** A local ad was attached to the renderer's container. */
    fun onShown(ad: AdData, renderer: Any?) {}
    fun onRenderSuccess(ad: AdData, width: Int, height: Int) {}
    fun onError(code: Int, msg: String?) {}
    fun onShow(ad: AdData, width: Int, height: Int) {}
    fun onClick(ad: AdData) {}
    fun onReward() {}
    fun onFail(code: Int) {}
}

/** Hears the events of every ad shown in one activity. */
interface AdEventCallback {
    fun onSuccess(ad: AdData)
    fun onClosed(ad: AdData)
}

/** Loads one ad; the result is [LoadSuccess] or [LoadFailure]. Implementers override one member. */
interface AdLoader {
    /**
     * Each default delegates to the other, so overriding either one gives both names the same
     * behaviour.
     */
    suspend fun load(activity: Activity): Any? = loadRewardAd(activity)
    suspend fun loadRewardAd(activity: Activity): Any? = load(activity)
}

class LoadSuccess(val ad: AdData) {
    /**
     * LoadSuccess is a plain class, so instances compare by identity; toString is written out so
     * logs still show the ad.
     */
    override fun toString(): String = "LoadSuccess(ad=$ad)"
}

data class LoadFailure(val code: Int, val msg: String?)

/** Shows a loaded ad and reports to [AdListener]. Implementers override one member. */
interface AdHandler {
    /**
     * As with AdLoader, each default forwards to the other, so whichever one a class overrides
     * serves both names.
     */
    fun show(adData: AdData, listener: AdListener): Unit = handle(adData, listener)
    fun handle(ad: AdData, listener: AdListener): Unit = show(ad, listener)
}

/**
 * Renders a loaded ad into its container. [handle] renders with [listener] itself when it is a
 * [RenderCallback], else through an adapter that passes the render and the close on.
 */
interface AdRenderer : AdHandler {
    fun render(ad: AdData, renderCallback: RenderCallback)

    /** Shows a splash ad; only the splash shower does. */
    fun load(splashAd: SplashAd, adInfo: AdInfo) {}

    override fun handle(ad: AdData, listener: AdListener) {
        // A listener that is already a RenderCallback gets every render event directly; any other
        // is wrapped, and then hears only what the wrapper forwards.
        render(ad, listener as? RenderCallback ?: ListenerRenderCallback(listener))
    }
}

/** Passes a render's result on to a plain [AdListener]. */
class ListenerRenderCallback(private val listener: AdListener) : RenderCallback {
    override fun onRenderSuccess(ad: AdData, width: Int, height: Int) = listener.onAdSuccess(ad, width, height)
    override fun onShown(ad: AdData, renderer: Any?) {
        // A renderer other than LocalFeedRenderer, or null, reports a 0 by 0 size.
        val container = (renderer as? feed.LocalFeedRenderer)?.adContainer
        listener.onAdSuccess(ad, container?.width ?: 0, container?.height ?: 0)
    }
    override fun onAdClosed(ad: AdData) = listener.onAdClosed(ad)
    override fun onError(code: Int, msg: String?) {
        if (listener is RenderCallback) listener.onError(code, msg)
    }
}

/** The result of a splash load. */
interface AdResult

class SuccessResult(val data: Any?) : AdResult

/** Which splash a show is for: the cold start or a return from the background. */
data class AdInfo(val hot: Boolean)

/** Takes a dialog's answer: [perform] for agree/confirm with the listener that hears the code, [cancel] for refuse. */
interface DialogAnswerHandler {
    fun perform(listener: () -> Any?)
    fun cancel()
}
