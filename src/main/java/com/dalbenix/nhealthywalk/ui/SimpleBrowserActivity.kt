/*
 * Shows one web page, whose address and title come from the "url" and "title" intent extras, in a
 * QMUI web view with JavaScript, zoom and DOM storage on and caching off. initData builds and
 * configures the view, adds an app token to its user agent, places it in the container, wires the
 * Chrome and page clients, and starts the load. webView and progressHandler are lateinit, so
 * updateTopBarTitle and sendProgressMessage only work once initData has run.
 */
package com.dalbenix.nhealthywalk.ui

import android.os.Build
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import appinfo.AppInfo
import app.ui.misc.BrowserChromeClient
import app.ui.misc.BrowserWebViewClient
import app.ui.misc.ProgressHandler
import com.bumptech.glide.LogHelper
import com.dalbenix.nhealthywalk.databinding.ActivitySimpleBrowserBinding
import app.dialog2.FeatureFlags
import app.common.show
import com.qmuiteam.qmui.widget.webview.QMUIWebView as AppWebView

class SimpleBrowserActivity : BaseActivity<ActivitySimpleBrowserBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): ActivitySimpleBrowserBinding = ActivitySimpleBrowserBinding.inflate(inflater)

    override fun initData() {
        // A missing "url" extra becomes empty, and the load step further down is then skipped, so
        // the page stays blank.
        val url = intent.getStringExtra("url") ?: ""
        pageTitle = intent.getStringExtra("title")
        updateTopBarTitle(pageTitle)

        progressHandler = ProgressHandler(binding.progressBar)
        // Any access to webView or progressHandler before this point throws
        // UninitializedPropertyAccessException.
        webView = AppWebView(this, null, android.R.attr.webViewStyle)
        // These named bridge objects are taken out of the page's JavaScript before any page loads.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            defaultTextEncodingName = "UTF-8"
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            // With LOAD_NO_CACHE, every load goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        var screenHeight = resources.displayMetrics.heightPixels
        // the navigation bar is not part of the reported height when gesture navigation is forced
        if (FeatureFlags.fullScreenEnabled.get() as Boolean && Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", 0) != 0) {
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            screenHeight += if (identifier > 0) resources.getDimensionPixelSize(identifier) else -1
        }
        // For a 1080-pixel-wide display with a height of 2340 this yields "1080x2340".
        val screenSize = "${resources.displayMetrics.widthPixels}x$screenHeight"
        // The version name is cached in AppInfo, so the package manager is asked only until a
        // lookup succeeds; if the lookup fails the value stays null and an empty version goes into
        // the token.
        if (AppInfo.versionName == null) {
            val pm = packageManager
            try {
                AppInfo.versionName = pm.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val versionName = AppInfo.versionName
        // For example, version "1.2", SDK 33, that screen and density 2.75 give "Walkmate/1.2
        // (Android; 33; Screen/1080x2340; Scale/2.75)".
        val userAgent = buildString {
            append("Walkmate/")
            append(versionName ?: "")
            append(" (Android; ")
            append(Build.VERSION.SDK_INT)
            append("; Screen/")
            append(screenSize)
            append("; Scale/")
            append(resources.displayMetrics.density)
            append(')')
        }
        val userAgentString = webView.settings.userAgentString
        // Appends the token only when the current user agent does not already contain it, so it
        // never appears twice.
        if (!userAgentString.contains(userAgent, false)) {
            webView.settings.userAgentString = "$userAgentString $userAgent"
        }
        webView.webChromeClient = BrowserChromeClient(this, 0)
        webView.webViewClient = BrowserWebViewClient(this)
        webView.requestFocus(View.FOCUS_DOWN)
        binding.run {
            webView.setNeedDispatchSafeAreaInset(false)
            webViewContainer.addWebView(webView, false)
            layoutTopBar.addLeftBackImageButton().setOnClickListener {
                finish()
            }
            if (url.isNotEmpty()) {
                webView.loadUrl(url)
            }
            show(loadingView)

            // With no title passed, this replaces the Chrome client set above with one built with
            // 1 instead of 0.
            if (pageTitle.isNullOrEmpty()) {
                webView.webChromeClient = BrowserChromeClient(this@SimpleBrowserActivity, 1)
            }
        }
    }

    override fun loadAd() {
    }

    /**
     * Null or empty titles leave the current title unchanged; otherwise the top bar shows [title].
     */
    fun updateTopBarTitle(title: String?) {
        if (title.isNullOrEmpty()) {
            return
        }
        this.pageTitle = title
        val titleView = binding.layoutTopBar.setTitle(title)
        if (LogHelper.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
        }
    }

    lateinit var webView: AppWebView
    lateinit var progressHandler: ProgressHandler
    /**
     * Holds the title last shown; updateTopBarTitle changes it only for non-empty input.
     */
    var pageTitle: String? = null

    companion object {
        @JvmStatic
        fun sendProgressMessage(activity: SimpleBrowserActivity, what: Int, arg1: Int, arg2: Int) {
            val handler = activity.progressHandler
            handler.sendMessage(Message.obtain(handler).also {
                it.what = what
                it.arg1 = arg1
                it.arg2 = arg2
            })
        }
    }
}
