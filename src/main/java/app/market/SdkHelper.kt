/*
 * SdkHelper loads a reward video served by the app's own backend, records privacy consent, and
 * through its companion object offers static helpers for HTTP connections, a floating view,
 * installed-package checks, app-store jumps, view margins and OkHttp cache decisions.
 * loadLocalReward gates the request on connectivity and then on AdLoopPlayCache before asking the
 * repository, and it maps the outcome to LoadSuccess or LoadFailure. The store helpers work as a
 * chain: marketPackageFor turns a brand into a store package, which callers pass as the brand
 * argument of openMarketSafely, and that wraps openMarketDetail. Shared state lives in
 * AdLocalCache and the companion's instance field.
 */
package app.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import ads.AdHelper
import ads.LoadFailure
import ads.LoadSuccess
import ads.LocalRewardLoader
import ads.PrivacyAgreeHandler
import com.csks.healthysteps.R
import com.pelsavel.android.me.core.splash.SplashAdLauncherActivity
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import com.pelsavel.android.me.repository.localcache.AdLoopPlayCache
import com.pelsavel.android.me.repository.model.VideoBean
import ad.device.ErrorState
import ad.device.SuccessState
import ad.device.safeApiCall
import app.dialog2.AppLogger
import app.report.ReportRepositoryHolder
import okhttp3.Request
import okhttp3.Response
import app.reward.VideoBeanAd
import app.dialog2.NetworkMonitor
import java.net.HttpURLConnection
import java.net.URL

open class SdkHelper : LocalRewardLoader, PrivacyAgreeHandler {

    /**
     * The result is typed Any, so callers must check its class. Codes are -99 for no network, 200
     * when the loop-play cache refuses and -5 for a repository error. The network check runs
     * first, so an offline user sees the toast even when the cache would have skipped the load.
     */
    override suspend fun loadLocalReward(activity: Activity): Any {
        if (!NetworkMonitor.isConnected()) {
            AdHelper.showToast(activity, "当前网络状态不佳")
            return LoadFailure(-99, "当前网络状态不佳")
        }
        if (!AdLoopPlayCache.canLoadLocalReward()) {
            AppLogger.log("CJAdSdk.AdLoad.Feed", "local reward video can not load this time. skip.")
            return LoadFailure(
                200,
                "local reward ad can not load this time. skip."
            )
        }
        AppLogger.log("CJAdSdk.AdLoad.Feed", "start to local random reward video.")
        val repository = ReportRepositoryHolder.get()
        // safeApiCall is expected to return SuccessState or ErrorState, and any other state
        // reaches the throw below.
        val result = safeApiCall({ repository.fetchRandomRewardVideo() })
        if (result is SuccessState<*>) {
            AppLogger.log("CJAdSdk.AdLoad.Feed", "local random reward video load success.")
            // The payload is cast to VideoBean, so a success carrying another type throws
            // ClassCastException here instead of returning a failure.
            return LoadSuccess(VideoBeanAd(result.data as VideoBean))
        }
        if (result !is ErrorState) {
            throw IllegalStateException("should not reached.")
        }
        return LoadFailure(-5, result.error.message)
    }

    override fun onPrivacyAgree(nextAction: () -> Unit) {
        // The flag is stored before nextAction runs, so code in the callback already reads consent
        // as given.
        AdLocalCache.privacyAgree = true
        nextAction()
    }

    constructor(i: Int)

    constructor(activity: SplashAdLauncherActivity)

    constructor()

    companion object {
        @JvmField
        var instance: SdkHelper? = null

        @JvmStatic
        fun openConnection(url: String): HttpURLConnection {
            // connect() does network I/O, so this must run off the main thread. The caller owns
            // the returned connection and must disconnect it. A URL whose scheme does not give an
            // HttpURLConnection fails the cast.
            val connection: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return connection
        }

        @JvmStatic
        val androidId: String
            get() {
                // The cache is read again and logged on every access, and no value is kept here.
                val result = AdLocalCache.androidId
                AppLogger.log("CJAdSdk.Init", "BDConvert 读取androidId $result")
                return result
            }

        @JvmStatic
        fun showFloatView(activity: Activity, pid: String, autoCreate: Boolean) {
            // An empty pid adds nothing, even when autoCreate is true.
            if (pid.isEmpty()) {
                return
            }
            val root =
                activity.window.decorView.findViewById<FrameLayout>(android.R.id.content)

            val addNew: () -> Unit = {
                val floatView: View = RewardFloatView(activity, pid)
                val lp = android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER or Gravity.BOTTOM
                    // 80 is in dp and converted to pixels, e.g. density 3.0 gives a 240 px margin
                    // above the bottom edge.
                    bottomMargin = (activity.resources.displayMetrics.density * 80).toInt()
                }
                floatView.id = R.id.id_bid_float_view
                root.addView(floatView, lp)
            }

            // 父布局中没有浮标，或要求强制重建时，添加浮标
            if (root.findViewById<View>(R.id.id_bid_float_view) == null || autoCreate) {
                // With autoCreate true a new view is added even when one exists, so root can hold
                // several views with this id. findViewById returns only the first of them.
                addNew()
            }
        }

        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            // An empty name returns false without asking PackageManager.
            if ("" == packageName || packageName.isEmpty()) {
                return false
            }
            var packageInfo: PackageInfo? = null
            try {
                // A missing package throws NameNotFoundException, which is swallowed and leaves
                // packageInfo null, so the result is false. On Android 11 and later, packages
                // hidden by package-visibility rules also report as not installed.
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return packageInfo != null
        }

        // 安全启动方法
        @JvmStatic
        fun openMarketSafely(context: Context, packageName: String, brand: String) {
            // openMarketDetail catches its own failures, so these handlers only see exceptions
            // thrown from inside its catch blocks.
            try {
                openMarketDetail(context, packageName, brand)
            } catch (e: android.content.ActivityNotFoundException) {
                Log.e("MarketUtils", "要跳转的应用市场不存在!")
                Toast.makeText(context, "跳转失败，请尝试进入应用商店下载应用", Toast.LENGTH_SHORT)
                    .show()
            } catch (e: Exception) {
                Log.e("MarketUtils", "其他错误：" + e.message)
                Toast.makeText(context, "跳转失败，请尝试进入应用商店下载应用", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // 底层跳转方法
        @JvmStatic
        fun openMarketDetail(context: Context, packageName: String, brand: String) {
            try {
                //<!-- 获取应用市场详情 -->
                val marketUri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, marketUri)
                // Here brand is a store package such as one from marketPackageFor, and it limits
                // the intent to that store. If the store is missing, ActivityNotFoundException
                // moves to the fallback below.
                intent.setPackage(brand)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                Log.e("MarketUtils", "要跳转的应用市场不存在!")
                try {
                    // The fallback opens the store's main screen, not the details page. A null
                    // launch intent means nothing opens and no toast is shown.
                    val intent = context.packageManager.getLaunchIntentForPackage(brand)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                } catch (ex: Exception) {
                    Log.e("MarketUtils", "其他错误：" + ex.message)
                    Toast.makeText(context, "跳转失败，请尝试进入应用商店下载应用", Toast.LENGTH_SHORT)
                        .show()
                }
            } catch (e: Exception) {
                Log.e("MarketUtils", "其他错误：" + e.message)
                Toast.makeText(context, "跳转失败，请尝试进入应用商店下载应用", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        @JvmStatic
        fun marketPackageFor(brand: String?): String = brand?.let {
            if ("HUAWEI" == brand) {
                "com.huawei.appmarket"
            } else if ("OPPO" == brand) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    "com.heytap.market"
                } else {
                    "com.oppo.market"
                }
            } else if ("VIVO" == brand) {
                "com.bbk.appstore"
            } else if ("XIAOMI" == brand) {
                "com.xiaomi.market"
            } else if ("REDMI" == brand) {
                "com.xiaomi.market"
            } else if ("LENOVO" == brand) {
                "com.lenovo.leos.appstore"
            } else if ("360" == brand) {
                "com.qihoo.appstore"
            } else if ("MEIZU" == brand) {
                "com.meizu.mstore"
            } else if ("HONOR" == brand) {
                "com.hihonor.appmarket"
            } else if ("XIAOLAJIAO" == brand) {
                "com.zhuoyi.market"
            } else if ("ZTE" == brand) {
                "zte.com.market"
            } else if ("NUBIA" == brand) {
                "com.nubia.neostore"
            } else if ("ONEPLUS" == brand) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    "com.heytap.market"
                } else {
                    "com.oppo.market"
                }
            } else if ("MEITU" == brand) {
                "com.android.mobile.appstore"
            } else if ("SONY" == brand) {
                "com.android.vending"
            } else if ("GOOGLE" == brand) {
                "com.android.vending"
            } else {
                ""
            }
        } ?: ""

        @JvmStatic
        fun getMargins(rect: Rect, view: View) {
            val layoutParams: ViewGroup.LayoutParams? = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                // The rect holds the four margins in left, top, right, bottom order, not view
                // coordinates.
                rect.set(
                    layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, layoutParams.bottomMargin
                )
            } else {
                // Layout params without margins, or none at all, give an all-zero rect.
                rect.set(0, 0, 0, 0)
            }
        }

        @JvmStatic
        fun isCacheable(request: Request, response: Response): Boolean {
            val responseCode = response.code
            // 307: temporary redirect, 308: permanent redirect
            return when (responseCode) {
                // These codes can be cached by default, unless either the response or the request
                // carries no-store. For example, a 200 response with Cache-Control: no-store gives
                // false.
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NOT_AUTHORITATIVE, HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_GONE, HttpURLConnection.HTTP_REQ_TOO_LONG, HttpURLConnection.HTTP_NOT_IMPLEMENTED, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_METHOD, 308 -> return (!response.cacheControl.noStore && !request.cacheControl.noStore)
                // Temporary redirects can be cached only with explicit freshness data: an Expires
                // header, max-age, public or private. For example, a 302 with max-age=60 gives
                // true, while a bare 302 gives false.
                HttpURLConnection.HTTP_MOVED_TEMP, 307 -> {
                    return (
                            response.header("Expires") != null ||
                            response.cacheControl.maxAgeSeconds != -1 ||
                            response.cacheControl.isPublic ||
                            response.cacheControl.isPrivate)
                            &&!response.cacheControl.noStore && !request.cacheControl.noStore

                }
                else -> {
                    // Any other code, such as 500, is never cacheable.
                    return false
                }

            }
        }
    }
}
