package com.dalbenix.nhealthywalk.ui

import android.os.Build
import android.os.Message
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.WindowInsetsCompat
import appinfo.AppInfo
import app.ui.misc.BrowserChromeClient
import app.ui.misc.BrowserWebViewClient
import app.ui.misc.ProgressHandler
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivitySimpleBrowserBinding
import helper.FeatureFlag
import helper.InsetsConfig
import helper.InsetsUtil
import insets.WebViewInsetCallback
import skin.SkinAttrMap
import titletext.TopBarTitleView
import app.common.show
import app.wheel.AppWebView
import webview.ContainerListener

/**
 * Shows the page from the "url" extra in an AppWebView, titled from the optional "title" extra,
 * with a back button that finishes the activity.
 */
class SimpleBrowserActivity : BaseActivity<ActivitySimpleBrowserBinding>() {
    override fun inflateBinding(inflater: LayoutInflater): ActivitySimpleBrowserBinding = ActivitySimpleBrowserBinding.inflate(inflater)

    override fun initData() {
        // A missing extra becomes an empty string, and then nothing is loaded.
        val url = intent.getStringExtra("url") ?: ""
        // Empty or null titles are ignored by updateTopBarTitle, so the top bar gets no title view
        // yet.
        pageTitle = intent.getStringExtra("title")
        updateTopBarTitle(pageTitle)

        progressHandler = ProgressHandler(binding.progressBar)
        webView = AppWebView(this, null, android.R.attr.webViewStyle)
        webView.needDispatchInset = false
        webView.listeners = ArrayList()
        // Removes bridge objects that older platform WebViews inject, so page scripts (JavaScript
        // is enabled below) cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_")
        webView.removeJavascriptInterface("accessibility")
        webView.removeJavascriptInterface("accessibilityTraversal")
        val webViewInsetTypes = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
        InsetsUtil.handleWindowInsets(webView, InsetsConfig(false, webViewInsetTypes, WebViewInsetCallback(webView, 25)), true)
        webView.settings.apply {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            defaultTextEncodingName = "UTF-8"
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            // Every load goes to the network. A textZoom of 100 keeps the system font scale from
            // resizing page text.
            cacheMode = WebSettings.LOAD_NO_CACHE
            textZoom = 100
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        var screenHeight = resources.displayMetrics.heightPixels
        // the navigation bar is not part of the reported height when gesture navigation is forced
        if (FeatureFlag.deviceFlag.get() as Boolean && Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", 0) != 0) {
            val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // When the dimension resource is missing, one pixel is subtracted instead, e.g. 2400
            // becomes 2399. With a 126 px bar, 2400 becomes 2526.
            screenHeight += if (identifier > 0) resources.getDimensionPixelSize(identifier) else -1
        }
        // Example: "1080x2526".
        val screenSize = "${resources.displayMetrics.widthPixels}x$screenHeight"
        // The version is looked up once and cached in AppInfo. If the lookup fails it stays null,
        // and the agent gets an empty version.
        if (AppInfo.versionName == null) {
            val pm = packageManager
            try {
                AppInfo.versionName = pm.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val versionName = AppInfo.versionName
        // Example suffix for 1080x2400 at density 2.75: "Walkmate/<versionName> (Android; <sdk>;
        // Screen/1080x2400; Scale/2.75)".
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
        // Appended only when absent, so the default agent never carries the suffix twice.
        if (!userAgentString.contains(userAgent, false)) {
            webView.settings.userAgentString = "$userAgentString $userAgent"
        }
        // Replaced at the end of this method by a mode-1 client when no title was supplied.
        webView.webChromeClient = BrowserChromeClient(this, 0)
        webView.webViewClient = BrowserWebViewClient(this)
        webView.requestFocus(View.FOCUS_DOWN)
        binding.run {
            val container = webViewContainer
            // Must be assigned before container.c.listeners is read below.
            container.c = webView
            webView.setNeedDispatchSafeAreaInset(false)
            val listener = ContainerListener(container)
            val listeners = container.c.listeners
            // Guards against registering the container listener twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
            container.addView(container.c, container.webViewLayoutParams)
            val containerInsetTypes = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
            InsetsUtil.handleWindowInsets(container, InsetsConfig(false, containerInsetTypes, InsetsUtil.defaultInsetCallback), false)

            val topBar = layoutTopBar.c
            // The padding is only reset when the flag asks for it and it is not already zero.
            if (topBar.clearLeftPadding) {
                if (topBar.paddingLeft != 0) {
                    topBar.setPadding(0, topBar.paddingTop, topBar.paddingRight, topBar.paddingBottom)
                }
            }
            val backWidth = topBar.leftBackWidth
            // A non-positive width is passed on as -1.
            val backButton = if (backWidth > 0) {
                topBar.addLeftImageButton(topBar.leftBackDrawableRes, backWidth)
            } else {
                topBar.addLeftImageButton(topBar.leftBackDrawableRes, -1)
            }
            backButton.setOnClickListener {
                finish()
            }
            // Loading starts only after the web view is attached to the container.
            if (url.isNotEmpty()) {
                webView.loadUrl(url)
            }
            show(loadingView)

            if (pageTitle.isNullOrEmpty()) {
                webView.webChromeClient = BrowserChromeClient(this@SimpleBrowserActivity, 1)
            }
        }
    }

    override fun loadAd() {
    }

    /**
     * Null or empty titles leave the current title unchanged. The title view and its container are
     * created on the first real title. Later calls only change the text and visibility.
     */
    fun updateTopBarTitle(title: String?) {
        if (title.isNullOrEmpty()) {
            return
        }
        this.pageTitle = title
        val topBar = binding.layoutTopBar.c
        if (topBar.titleView == null) {
            val newTitleView = TopBarTitleView(topBar.context)
            topBar.titleView = newTitleView
            newTitleView.setGravity(Gravity.CENTER)
            newTitleView.setSingleLine(true)
            newTitleView.setEllipsize(topBar.titleEllipsize)
            newTitleView.setTypeface(topBar.titleTypeface)
            newTitleView.setTextColor(topBar.titleTextColor)
            val skinAttrs = SkinAttrMap()
            skinAttrs.attrs.put("textColor", R.attr.qmui_skin_support_topbar_title_color)
            newTitleView.setTag(R.id.qmui_skin_default_attr_provider, skinAttrs)
            topBar.titleView?.setTextSize(topBar.titleTextSize)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = topBar.titleGravity
            // An existing title container is reused, and the new view is added to it.
            if (topBar.titleContainer == null) {
                val titleContainer = LinearLayout(topBar.context)
                topBar.titleContainer = titleContainer
                titleContainer.orientation = LinearLayout.VERTICAL
                titleContainer.gravity = Gravity.CENTER
                val padding = topBar.titleContainerPadding
                titleContainer.setPadding(padding, 0, padding, 0)
                topBar.addView(
                    titleContainer,
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        d.g0(R.attr.qmui_topbar_height, topBar.context)
                    )
                )
            }
            topBar.titleContainer.addView(topBar.titleView, layoutParams)
        }
        val titleView = topBar.titleView
        titleView.setText(title)
        if (c.m(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
        }
    }

    lateinit var webView: AppWebView
    lateinit var progressHandler: ProgressHandler
    var pageTitle: String? = null

    companion object {
        @JvmStatic
        fun sendProgressMessage(activity: SimpleBrowserActivity, what: Int, arg1: Int, arg2: Int) {
            val h = activity.progressHandler
            h.sendMessage(Message.obtain(h).also {
                it.what = what
                it.arg1 = arg1
                it.arg2 = arg2
            })
        }
    }
}
