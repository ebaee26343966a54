/*
 * A QMUI web view with a process-wide flag that records whether the fullscreen key script has been
 * evaluated.
 */
package app.ui.web

import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebViewClient
import com.qmuiteam.qmui.widget.webview.QMUIWebView

/**
 * A web view whose pages may request fullscreen video; the key script that does so is injected
 * once per app run.
 */
class FullscreenWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    QMUIWebView(context, attrs) {

    /** Called when the fullscreen key script has been evaluated by [client]'s page. */
    fun onFullscreenKeyScriptEvaluated(client: WebViewClient) {
        // The flag is set whichever client reports, so once one page has evaluated the script it
        // stays true for every instance.
        fullscreenHandled = true
    }

    companion object {
        /**
         * Volatile, so a write on one thread is seen by readers on other threads.
         */
        @Volatile
        var fullscreenHandled = false
    }
}

/** A script result callback that runs [onResult] whatever the result. */
class JsCallback(private val onResult: () -> Unit) : ValueCallback<String> {
    /**
     * A null result also triggers onResult.
     */
    override fun onReceiveValue(value: String?) = onResult()
}
