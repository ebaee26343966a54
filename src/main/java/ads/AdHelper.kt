/*
 * Decides, for each ad request, where the ad comes from and which of the caller's callbacks hears
 * the outcome. Interstitials come first from the preloaded pool, then from the ad SDK. Reward
 * videos fall back to the server's own video when the SDK is not ready, fails or exceeds the
 * 15-second limit, and feed ads fall back to the local feed. Loads run in the shared scope on the
 * main dispatcher. An activity's shown ads are tracked in autoReleaseMap and destroyed on close or
 * when the activity is destroyed.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog2.AppLogger
import app.market.SdkHelper
import app.reward.LocalRewardLauncher
import app.reward.RewardAdLoader
import app.reward.RewardShowHandler
import feed.LocalFeedLoader
import feed.LocalFeedRenderer
import interstitial.InterstitialAd
import interstitial.InterstitialAdLoader
import interstitial.InterstitialShowHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's entry to its ads: reward videos before an action ([showAd]), interstitials
 * ([showInterstitial], [showAdThen], [load]), feed ads in a container ([loadBanner]) with the local
 * feed as fallback, and the pool of preloaded ads.
 */
object AdHelper {
    private const val TAG = "CJAdSdk.AdLoad"

    /** How long a load may take before it counts as failed. */
    private const val LOAD_TIMEOUT_MS = 15_000L

    /** Preloaded ads (interstitials, feeds), taken by the next show of their kind. */
    val adPool: MutableList<AdData> = CopyOnWriteArrayList()

    /** The ads shown in each activity, released when it is destroyed. */
    val autoReleaseMap: MutableMap<Activity, MutableList<AdData>> = HashMap()

    /**
     * Created on first use and bound to the main looper, so posted work runs on the UI thread
     * whichever thread the caller is on.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The process-wide scope ad loads run in. */
    fun scope(): CoroutineScope = LifecycleScopeProvider()

    /**
     * Posted to the main thread, so background callers may use it. The finishing check runs when
     * the post executes, not when it is queued.
     */
    fun showToast(activity: Activity, message: String) {
        mainHandler.post {
            if (!activity.isFinishing) Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Keeps each shown ad of [activity] until it is closed or the activity is destroyed, then
     * destroys it.
     */
    fun eventCallback(activity: Activity): AdEventCallback = object : AdEventCallback {
        // The first ad of an activity creates its list and registers a single destroy observer.
        // Later ads only join the list, so the observer is added once per map entry.
        override fun onSuccess(ad: AdData) {
            val ads = autoReleaseMap[activity]
            if (ads == null) {
                autoReleaseMap[activity] = mutableListOf(ad)
                (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Ads that onClosed already removed are not in the list, so they are not
                        // destroyed a second time here.
                        autoReleaseMap[activity]?.forEach { it.destroy() }
                        ReleaseCallback.releaseAction(activity)
                    }
                })
            } else {
                ads.add(ad)
            }
        }

        override fun onClosed(ad: AdData) {
            // The ad is removed before it is destroyed, so the activity's destroy pass never sees
            // it again.
            autoReleaseMap[activity]?.remove(ad)
            ad.destroy()
        }
    }

    // ---- reward video before an action ----

    /**
     * Shows a reward video, then runs the success callback (the first given of [onShown],
     * [onLoadSuccess], [callback], [onFinish], [onClose]) once the reward is earned, or the failure
     * callback ([onClosed], [onFailure] or [onFail]) with the code: 0 when the video was closed
     * before the reward, below 0 when no video could be shown (-99 no network, -6 load failed, -1
     * not ready, -2 playback error). Without a failure callback, a video that cannot be shown still
     * lets the action run. When the ad SDK cannot give a video the server's video plays in
     * LocalRewardActivity. [container] and [mask] are not used: the video shows full screen.
     */
    fun showAd(
        activity: Activity,
        container: ViewGroup? = null,
        onShown: (() -> Any?)? = null,
        onClosed: ((Int) -> Any?)? = null,
        mask: Int = 0,
        onLoadSuccess: (() -> Any?)? = null,
        callback: (() -> Any?)? = null,
        onFailure: ((Int) -> Any?)? = null,
        onFinish: (() -> Any?)? = null,
        onClose: (() -> Any?)? = null,
        onFail: ((Int) -> Any?)? = null,
    ) {
        // The first non-null of the five wins. For example, given both onFinish and onClose, only
        // onFinish runs on reward.
        val success = onShown ?: onLoadSuccess ?: callback ?: onFinish ?: onClose
        // Likewise, only the first non-null failure callback is ever called.
        val failure = onClosed ?: onFailure ?: onFail
        showRewardVideo(activity, RewardResult(success, failure))
    }

    /** [showAd] with the names some callers use. */
    fun show(activity: Activity, onSuccess: (() -> Any?)? = null, onFail: ((Int) -> Any?)? = null) =
        showAd(activity, onShown = onSuccess, onClosed = onFail)

    /** Passes a reward video's outcome to the caller's callbacks. */
    private class RewardResult(val success: (() -> Any?)?, val failure: ((Int) -> Any?)?) : RenderCallback {
        override fun onReward() {
            success?.invoke()
        }

        // A code of 0 with no failure callback matches neither branch, so neither callback runs.
        override fun onFail(code: Int) {
            when {
                failure != null -> failure.invoke(code)
                code < 0 -> success?.invoke()
            }
        }
    }

    /** Loads a reward video from the ad SDK, else the server's video, and shows it to [callback]. */
    fun showRewardVideo(activity: Activity, callback: RenderCallback) {
        // The coroutine runs on Main, so the SDK load, the show and the fallback all start on the
        // UI thread.
        scope().launch(Dispatchers.Main) {
            // An SDK that is not ready yet counts as a load failure with -6 and goes straight to
            // the local video.
            val sdkResult = if (AdManager.isReady()) {
                // withTimeoutOrNull gives null after 15 s, which becomes the same -6 failure as an
                // SDK refusal.
                withTimeoutOrNull(LOAD_TIMEOUT_MS) { RewardAdLoader().loadRewardAd(activity) }
                    ?: LoadFailure(-6, "reward ad load timeout.")
            } else {
                LoadFailure(-6, "ad sdk not ready.")
            }
            // Any result other than LoadSuccess goes on to try the server's video.
            if (sdkResult is LoadSuccess) {
                RewardShowHandler(activity) { requestId, ecpm ->
                    AppLogger.info("CJAdSdk.AdLoad.Reward", "reward ad shown, requestId $requestId, ecpm $ecpm")
                }.show(sdkResult.ad, callback)
                return@launch
            }
            AppLogger.info("CJAdSdk.AdLoad.Reward", "sdk reward failed: $sdkResult, try the local video.")
            when (val local = SdkHelper().loadLocalReward(activity)) {
                is LoadSuccess -> LocalRewardLauncher(activity).show(local.ad, callback)
                is LoadFailure -> {
                    // 200 means the local video was skipped: the SDK's failure stands.
                    val code = if (local.code == 200) (sdkResult as? LoadFailure)?.code ?: -6 else local.code
                    // For example, an SDK timeout (-6) followed by a local result of 200 reports
                    // -6, while a local failure of -99 reports -99. An SDK result that is not a
                    // LoadFailure also yields -6.
                    callback.onFail(code)
                }
                else -> callback.onFail(-6)
            }
        }
    }

    // ---- interstitials ----

    /**
     * Shows an interstitial: a preloaded one from [adPool] when there is one, else a new load.
     * [callback] hears onShow when it shows, onAdClosed when it is closed and onFail(code) when
     * none can be shown. [tag] names the show in the log.
     */
    fun showInterstitial(activity: Activity, tag: String? = null, callback: RenderCallback? = null) {
        // tag falls back to the activity's class name, so every show is named in the log.
        AppLogger.info(TAG, "showInterstitial ${tag ?: activity.javaClass.simpleName}")
        // One handler serves both the pooled ad and a freshly loaded one.
        val handler = InterstitialShowHandler(activity)
        val listener = object : AdListener {
            override fun onAdSuccess(ad: AdData, width: Int, height: Int) {
                callback?.onShow(ad, width, height)
            }

            override fun onAdClosed(ad: AdData) {
                ad.destroy()
                callback?.onAdClosed(ad)
            }
        }
        // lastOrNull takes the newest pooled interstitial and leaves other kinds in the pool. It
        // is removed before showing so that no second show can take it.
        val pooled = adPool.lastOrNull { it is InterstitialAd }
        if (pooled != null) {
            adPool.remove(pooled)
            AppLogger.info(TAG, "interstitial from adPool.")
            handler.handle(pooled, listener)
            return
        }
        // The pool is tried before this check, so a pooled interstitial still shows while the SDK
        // is not ready.
        if (!AdManager.isReady()) {
            callback?.onFail(-6)
            return
        }
        scope().launch(Dispatchers.Main) {
            // A null result here means the 15 s ran out. The load's own failure lambda also
            // reports -6, so both paths give the caller the same code.
            val loaded = withTimeoutOrNull(LOAD_TIMEOUT_MS) {
                interstitialAdLoad(InterstitialAdLoader(), activity, listener, handler, {}, { callback?.onFail(-6) })
                true
            }
            if (loaded == null) callback?.onFail(-6)
        }
    }

    /** An interstitial when the app returns from the background. */
    fun showInterstitialAd(activity: Activity) = showInterstitial(activity, "hot splash")

    /**
     * Shows an interstitial, then runs [onClose] once it is closed; when none can be shown runs
     * [onFail], or [onClose] when there is no [onFail].
     */
    fun showAdThen(activity: Activity, onClose: () -> Any?, onFail: (() -> Any?)? = null) {
        // Only onAdClosed and onFail are overridden, so the action waits for the close rather than
        // the show.
        showInterstitial(activity, "showAdThen", object : RenderCallback {
            override fun onAdClosed(ad: AdData) {
                onClose()
            }

            override fun onFail(code: Int) {
                (onFail ?: onClose).invoke()
            }
        })
    }

    /**
     * The interstitial a screen shows when it opens; [onShown] runs when it shows and [onClosed]
     * when it is closed.
     */
    fun load(activity: Activity, onShown: (() -> Any?)? = null, onClosed: (() -> Any?)? = null) {
        // The activity's class name tags this show in the log.
        showInterstitial(activity, activity.javaClass.simpleName, object : RenderCallback {
            override fun onShow(ad: AdData, width: Int, height: Int) {
                onShown?.invoke()
            }

            override fun onAdClosed(ad: AdData) {
                onClosed?.invoke()
            }
        })
    }

    fun loadActivityAd(activity: Activity) = load(activity)

    /** Loads one interstitial into [adPool] for the next show. */
    fun preload(activity: Activity) {
        // Nothing is preloaded until the SDK is ready, and the caller gets no signal that the call
        // was skipped.
        if (!AdManager.isReady()) return
        scope().launch(Dispatchers.Main) { preloadInterstitialAd(activity) }
    }

    // ---- feed ads in a container ----

    /**
     * Loads a feed ad into [container]: a pooled one, else a new SDK load, else the server's local
     * feed. [onLoaded] gets the ad, [onShown] its size once shown, [onClose] runs when the user
     * closes it (the container is emptied and hidden), [onFailed] when no ad could be shown and
     * [onClick] on a click on the local feed.
     */
    fun loadBanner(
        activity: Activity,
        container: ViewGroup,
        onLoaded: ((AdData) -> Unit)? = null,
        onShown: ((AdData, Int, Int) -> Unit)? = null,
        onClose: (() -> Any?)? = null,
        onFailed: ((String?) -> Unit)? = null,
        onClick: ((AdData) -> Unit)? = null,
    ) {
        // The container is cleared and hidden before onClose runs, so onClose already sees an
        // empty, gone container.
        val closed: () -> Unit = {
            container.removeAllViews()
            container.visibility = View.GONE
            onClose?.invoke()
        }
        // The container turns visible only when an ad actually shows, not when it loads.
        val shown: (AdData, Int, Int) -> Unit = { ad, w, h ->
            container.visibility = View.VISIBLE
            onShown?.invoke(ad, w, h)
        }
        // The local-feed fallback is built as a lambda so that both the not-ready path below and
        // FeedAdStarter can use it.
        val localFeed: (Activity, ViewGroup) -> Unit = { act, c ->
            val listener = AdListenerAdapter(shown, eventCallback(act), closed)
            loadLocalFeed(act, c, object : RenderCallback {
                // Show and close events go to an AdListenerAdapter that holds shown, this
                // activity's eventCallback and closed.
                override fun onShown(ad: AdData, renderer: Any?) = ListenerRenderCallback(listener).onShown(ad, renderer)
                override fun onAdClosed(ad: AdData) = listener.onAdClosed(ad)
                override fun onClick(ad: AdData) {
                    onClick?.invoke(ad)
                }
                // A local-feed failure reaches onFailed as text carrying the code, for example
                // "local feed failed: -5".
                override fun onFail(code: Int) {
                    onFailed?.invoke("local feed failed: $code")
                }
                // onError drops the message and reports through onFail with the code only.
                override fun onError(code: Int, msg: String?) = onFail(code)
            }, onLoaded)
        }
        // When the SDK is not ready, the local feed is used at once and no SDK load is tried.
        if (!AdManager.isReady()) {
            localFeed(activity, container)
            return
        }
        // FeedAdStarter receives the local fallback, a wrapper that forwards each loaded ad to
        // onLoaded, and the shown and closed wrappers. It is then invoked with activity and
        // container.
        FeedAdStarter(localFeed, { onLoaded?.invoke(it) }, shown, closed)(activity, container)
    }

    fun loadBannerAd(activity: Activity, container: ViewGroup) = loadBanner(activity, container)

    fun loadAd(
        activity: Activity,
        container: ViewGroup,
        onLoaded: ((AdData) -> Unit)? = null,
        onShown: ((AdData, Int, Int) -> Unit)? = null,
        onClose: (() -> Any?)? = null,
    ) = loadBanner(activity, container, onLoaded, onShown, onClose)

    fun showBannerAd(activity: Activity, container: ViewGroup) = loadBanner(activity, container)

    /** [loadBanner] with [onLoaded] hearing the loaded ad. */
    fun loadAdInto(activity: Activity, container: ViewGroup, onLoaded: (AdData) -> Unit) =
        loadBanner(activity, container, onLoaded)

    /** [loadBanner] with the events given through [BannerEvents]. */
    fun showBanner(activity: Activity, container: ViewGroup, events: (BannerEvents.() -> Unit)? = null) {
        // The block runs on a fresh BannerEvents, so only the handlers set inside it fire;
        // handlers left unset stay null and are skipped.
        val listener = BannerEvents().apply { events?.invoke(this) }
        // onClose is not passed, so a user close still clears the container but reaches no
        // BannerEvents handler.
        loadBanner(
            activity, container,
            onLoaded = { listener.loaded?.invoke() },
            onShown = { _, _, _ -> listener.exposure?.invoke() },
            onFailed = { listener.loadFailed?.invoke(it) },
            onClick = { listener.clicked?.invoke() },
        )
    }

    /**
     * A feed ad in a list row: [onLoaded] gets the ad, [onShown] its size once shown, [onClose]
     * runs when the user closes it or when no ad could be shown.
     */
    fun showAd(
        context: Context,
        container: ViewGroup,
        onLoaded: (AdData) -> Unit = {},
        onShown: (AdData, Int, Int) -> Unit = { _, _, _ -> },
        onClose: () -> Any? = {},
    ) = loadBanner(context as Activity, container, onLoaded, onShown, onClose, onFailed = { onClose() })

    /** Loads the server's local feed and renders it into [container] for [listener]. */
    fun loadLocalFeed(activity: Activity, container: ViewGroup, listener: AdListener, onLoaded: ((AdData) -> Unit)? = null): Unit {
        // Runs on Main, so the loader's result is rendered on the UI thread.
        scope().launch(Dispatchers.Main) {
            when (val result = LocalFeedLoader().load(activity)) {
                is LoadSuccess -> {
                    // onLoaded hears the ad before rendering starts.
                    onLoaded?.invoke(result.ad)
                    LocalFeedRenderer(container, activity).handle(result.ad, listener)
                }
                else -> {
                    AppLogger.info(TAG, "local feed failed: $result")
                    // The container is hidden on failure so that an empty slot takes no space.
                    // Only a listener that is also a RenderCallback hears the code, which is -5
                    // when the result is not a LoadFailure.
                    container.visibility = View.GONE
                    (listener as? RenderCallback)?.onFail((result as? LoadFailure)?.code ?: -5)
                }
            }
        }
    }
}

/** The banner events a screen listens to through [AdHelper.showBanner]. */
class BannerEvents {
    var loaded: (() -> Unit)? = null
    var loadFailed: ((String?) -> Unit)? = null
    var clicked: (() -> Unit)? = null
    var exposure: (() -> Unit)? = null

    /**
     * Each setter replaces any earlier handler for the same event, so only the last one set is
     * kept.
     */
    fun adLoaded(block: () -> Unit) {
        loaded = block
    }

    fun adLoadFailed(block: (String?) -> Unit) {
        loadFailed = block
    }

    fun adClicked(block: () -> Unit) {
        clicked = block
    }

    fun adExposure(block: () -> Unit) {
        exposure = block
    }
}
