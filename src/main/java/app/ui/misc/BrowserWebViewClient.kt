/*
 * Drives page loading for SimpleBrowserActivity. On page start it sets the top bar title from the
 * page when the activity has none, and sends a progress message if the bar is at 0. On page finish
 * it injects CSS that hides the video fullscreen control, optionally adds a fullscreen key script,
 * hides the loading view and sends the closing progress message. Non-http links are resolved into
 * intents, with intent: fallbacks, and launched instead of loaded; parseBrowsableIntent narrows
 * what a parsed link can target.
 */
package app.ui.misc

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.net.URISyntaxException
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient
import app.common.hide
import app.ui.web.FullscreenWebView
import app.ui.web.JsCallback
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity

class BrowserWebViewClient(
    val activity: SimpleBrowserActivity
) : QMUIWebViewClient(false, false) {

    companion object {
        const val NO_FLAGS: Int = 0
    }

    /**
     * With these fixed values, onPageFinished injects the style once from the first block and
     * never reaches the key-listener block.
     */
    val fullscreenHackEnabled: Boolean = false
    val hideFullscreenButton: Boolean = true

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Hide the video fullscreen button
        if (hideFullscreenButton) {
            // The script appends a style element to the head so the page's video elements lose
            // their WebKit fullscreen button; the null callback means the result is ignored.
            view!!.evaluateJavascript(
                "(function(){\n" +
                    "   var head = document.getElementsByTagName('head')[0];\n" +
                    "   var style = document.createElement('style');\n" +
                    "   style.type = 'text/css';" +
                    "   style.innerHTML = 'video::-webkit-media-controls-fullscreen-button{display: none !important;}'\n" +
                    "   head.appendChild(style);\n" +
                    "})()",
                null
            )
        }
        if (fullscreenHackEnabled && view is FullscreenWebView && !FullscreenWebView.fullscreenHandled) {
            // The style goes in here only when the first block did not already add it, so a page
            // never gets it twice.
            if (!hideFullscreenButton) {
                view.evaluateJavascript(
                    "(function(){\n" +
                        "   var head = document.getElementsByTagName('head')[0];\n" +
                        "   var style = document.createElement('style');\n" +
                        "   style.type = 'text/css';" +
                        "   style.innerHTML = 'video::-webkit-media-controls-fullscreen-button{display: none !important;}'\n" +
                        "   head.appendChild(style);\n" +
                        "})()",
                    null
                )
            }
            // Adds a keydown listener that requests fullscreen on the document element for key
            // code 112, falling back to the webkit-prefixed method; once evaluated, the view is
            // told through onFullscreenKeyScriptEvaluated.
            view.evaluateJavascript(
                "(function(){\n" +
                    "   document.body.addEventListener('keydown', function(e){\n" +
                    "        if(e.keyCode == 112){\n" +
                    "             var html = document.documentElement;\n" +
                    "             var requestFullscreen = html.requestFullscreen || html.webkitRequestFullscreen;\n" +
                    "             requestFullscreen.call(html);\n" +
                    "        }\n" +
                    "    })\n" +
                    "})()",
                JsCallback { view.onFullscreenKeyScriptEvaluated(this@BrowserWebViewClient) }
            )
        }

        // hide loading
        val binding = activity.requireBinding()
        hide(binding.loadingView)

        SimpleBrowserActivity.sendProgressMessage(activity, 2, 100, 0)

        if (activity.pageTitle.isNullOrEmpty()) {
            activity.updateTopBarTitle(view?.title)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
        super.onPageStarted(view, url, bitmap)

        if (activity.pageTitle.isNullOrEmpty()) {
            activity.updateTopBarTitle(view?.title)
        }

        val binding = activity.requireBinding()
        // A start while the bar already shows progress sends no new message.
        if (binding.progressBar.progress == 0) {
            SimpleBrowserActivity.sendProgressMessage(activity, 1, 30, 500)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url: Uri = request.url
        // Both http and https links return false and load in the WebView; every other scheme
        // returns true, so the WebView never loads it, whether or not an activity starts.
        return if (!url.toString().startsWith("http")) {
            val sourceUrl = url.toString()
            // A plain VIEW intent is tried first; a null resolveActivity means no installed app
            // handles the link.
            var intent: Intent? = Intent("android.intent.action.VIEW").setData(url)
            val packageManager: PackageManager = view.context.packageManager
            if (intent?.resolveActivity(packageManager) == null) {
                if (sourceUrl.startsWith("intent:")) {
                    intent = parseBrowsableIntent(sourceUrl)
                    if (intent?.resolveActivity(packageManager) == null) {
                        val fallbackUrl: String? = intent?.getStringExtra("browser_fallback_url")
                        if (fallbackUrl != null) {
                            if (fallbackUrl.startsWith("market://")) {
                                intent = parseBrowsableIntent(fallbackUrl)
                                if (intent?.resolveActivity(packageManager) == null) {
                                    intent = null
                                }
                            } else {
                                view.loadUrl(fallbackUrl)
                                intent = null
                            }
                        } else {
                            intent = null
                        }
                    }
                } else {
                    // Unknown non-intent schemes with no handler are consumed silently.
                    intent = null
                }
            }
            // 处理自定义scheme
            if (intent != null) {
                view.context.startActivity(intent)
            }
            true
        } else {
            false
        }
    }

    private fun parseBrowsableIntent(uri: String): Intent? {
        // A malformed link gives no intent, so it is dropped like one that nothing resolves.
        val parsed = try {
            Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            return null
        }
        // CATEGORY_BROWSABLE limits matches to activities that accept links from a browser.
        // Clearing component and selector stops the link naming an exact target. Masking removes
        // the four URI permission grant bits and keeps all other flags.
        parsed.addCategory(Intent.CATEGORY_BROWSABLE)
        parsed.component = null
        parsed.selector = null
        parsed.flags = parsed.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return parsed
    }
}
