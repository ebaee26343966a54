/*
 * Sets up the ad layer: it fetches and caches the server's ad config, starts the ad SDK once,
 * holds shared SDK settings, and bridges Glide bitmap loads and the business id into coroutines
 * and views. AdService fills AdConfigCache and then sets AdConfig.initialized. AdManager sets its
 * own flag only from the SDK's success callback, and AdHelper checks that flag before every SDK
 * load. init calls AdSdkState.configure before starting the SDK, so the slot and the reward
 * overlay are in place before any load.
 */
package ads

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.whenStarted
import app.dialog2.AppLogger
import app.dialog2.RetryCollector
import app.dialog2.RetryPolicy
import app.report.postAdBlackStatus
import app.report.AdConfigBean
import app.report.ReportRepositoryHolder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.dalbenix.nhealthywalk.databinding.DialogRewardVideoTipBinding
import com.pelsavel.android.me.core.splash.SplashAdManager
import com.pelsavel.android.me.repository.localcache.AdConfigCache
import config.AdInitConfig
import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.flowCall
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Consent given: record it, then go on. */
interface PrivacyAgreeHandler {
    fun onPrivacyAgree(nextAction: () -> Unit)
}

/** Loads the server's reward video when the ad SDK gives none. */
interface LocalRewardLoader {
    suspend fun loadLocalReward(activity: Activity): Any
}

/** The server's ad config: [initialized] turns true once it has been fetched and stored. */
object AdConfig {
    val initialized = MutableStateFlow(false)
}

/**
 * Fetches the ad config from the server with [RetryPolicy]'s retries (code 201 is final), stores
 * it in AdConfigCache and reports a changed blacklist state.
 */
class AdService {
    suspend fun fetchConfig() {
        val repository = ReportRepositoryHolder.get()
        // The flow builder is cold: nothing is requested until states is collected, and each state
        // that RetryCollector produces is passed straight on.
        val states = flow {
            RetryCollector(RetryPolicy()) {
                flowCall({ repository.api.getAdConfig(HashMap()) }, {})
            }.collect(this)
        }
        // A success stores the config and sets initialized. An error is only logged, which leaves
        // initialized as it was.
        states.collect { state ->
            when (state) {
                is SuccessState -> {
                    store(state.data)
                    // Set only after store returns, so anyone waiting on initialized finds the
                    // cache already filled.
                    AdConfig.initialized.value = true
                    AppLogger.info("CJAdSdk.Init", "ad config loaded, businessId ${AdConfigCache.businessId}")
                }
                is ErrorState -> AppLogger.info("CJAdSdk.Init", "ad config failed: ${state.error}")
            }
        }
    }

    private suspend fun store(config: AdConfigBean) {
        // A null isBlack keeps the cached value, so it never counts as a change.
        val black = config.isBlack ?: AdConfigCache.isBlack
        // Computed before the cache is overwritten; afterwards the comparison would always be
        // equal.
        val blackChanged = black != AdConfigCache.isBlack
        // onBusinessIdChanged runs on every store, whether or not the id differs.
        AdConfigCache.businessId = config.businessId.orEmpty()
        AdConfigCache.onBusinessIdChanged(AdConfigCache.businessId)
        AdConfigCache.isBlack = black
        AdConfigCache.blackType = config.blackType.orEmpty()
        AdConfigCache.isCompliant = config.isCompliant
        AdConfigCache.compliantAdInit = config.compliantAdInit
        // The change listener and the blacklist report run only on an actual change, and
        // runCatching swallows a failed report.
        if (blackChanged) {
            AdConfigCache.onBlackChanged(black)
            runCatching { postAdBlackStatus(ReportRepositoryHolder.get()) }
        }
    }
}

/** Starts the ad SDK once consent is given; [initialized] turns true when it is ready. */
object AdManager {
    val initialized = MutableStateFlow(false)
    /**
     * started is set before the SDK starts, so a second init during startup returns at once. A
     * failed start clears it so that init can be tried again.
     */
    private var started = false

    fun isReady(): Boolean = initialized.value

    fun init(application: Application, config: AdInitConfig) {
        if (started) return
        started = true
        AdSdkState.configure(config)
        AppLogger.info("CJAdSdk.Init", "ad sdk init, appId ${config.appId}")
        val sdkConfig = TTAdConfig.Builder()
            .appId(config.appId)
            .appName(config.appName)
            .useMediation(true)
            .debug(config.debug)
            .build()
        TTAdSdk.init(application, sdkConfig)
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                AppLogger.info("CJAdSdk.Init", "ad sdk init success")
                initialized.value = true
            }

            override fun fail(code: Int, msg: String?) {
                AppLogger.error("CJAdSdk.Init", "ad sdk init failed, code $code, $msg")
                started = false
            }
        })
    }
}

/** The code id the SDK's loads use. */
class SlotConfig(val codeId: String)

/** The overlay shown over a reward video while the reward is applied for. */
class RewardTipView {
    lateinit var binding: DialogRewardVideoTipBinding
}

/** The SDK's current settings: the slot and the reward overlay. */
class AdSdkConfig(val slot: SlotConfig, val tip: RewardTipView?)

/** The ad layer's shared state: the splash manager and the SDK settings. */
object AdSdkState {
    /**
     * The splash manager is made on first use by its factory and cast to SplashAdManager in
     * getSplashAdManager.
     */
    private val splashAdManager by lazy(SingletonFactory.splashAdManagerFactory)
    /**
     * Before configure runs, currentConfig still returns a config that has a reward overlay, never
     * null.
     */
    private var config = AdSdkConfig(SlotConfig(""), RewardTipView())

    /** Whether an interstitial follows the hot splash. */
    var showAdAfterHotSplash: Boolean = false

    internal fun getSplashAdManager(): SplashAdManager = splashAdManager as SplashAdManager

    fun currentConfig(): AdSdkConfig = config

    fun configure(initConfig: AdInitConfig) {
        // The overlay is kept only when rewardTip is set; otherwise tip is null.
        config = AdSdkConfig(SlotConfig(initConfig.codeId), if (initConfig.rewardTip) RewardTipView() else null)
        showAdAfterHotSplash = initConfig.showAdAfterHotSplash
    }
}

/**
 * The bitmap loader is created lazily, once per process, from its factory, and bitmapLoader casts
 * it on each call.
 */
private val bitmapLoaderInstance by lazy(SingletonFactory.bitmapLoaderFactory)

fun bitmapLoader(): BitmapLoader = bitmapLoaderInstance as BitmapLoader

/** Resumes a bitmap load with the bitmap, or null when it fails. */
class BitmapContinuationTarget(private val continuation: Continuation<Bitmap?>) : CustomTarget<Bitmap>() {
    /**
     * Guards the continuation, which may be resumed only once, so a second callback after ready or
     * failed is ignored.
     */
    private var resumed = false

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (resumed) return
        resumed = true
        continuation.resume(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (resumed) return
        resumed = true
        // A failed load resumes with null rather than an exception, so the caller has to check for
        // null.
        continuation.resume(null)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}

/**
 * Collects the business id for [activity]: each value is shown in its tv_id once the activity is at
 * least started; a value that comes earlier waits for the start.
 */
class BusinessIdTextCollector(private val activity: Activity, private val unused: Any?) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // findViewById may return null, in which case the value is silently dropped.
        val show = { activity.findViewById<android.widget.TextView>(com.csks.healthysteps.R.id.tv_id)?.text = value }
        val owner = activity as? LifecycleOwner
        // whenStarted suspends emit until STARTED, so the upstream flow waits as well. Without a
        // LifecycleOwner, the text is set at once.
        if (owner == null) show() else owner.lifecycle.whenStarted { show() }
    }
}
