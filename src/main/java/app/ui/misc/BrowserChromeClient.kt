/*
 * Forwards a WebView's load progress and page title to SimpleBrowserActivity, which draws them in
 * its progress bar and top bar.
 */
package app.ui.misc

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity

/**
 * SimpleBrowserActivity's chrome client: the page's progress drives the progress bar (messages 1
 * and 2 of ProgressHandler); [mode] 1, used when no title was given, also titles the page with the
 * document's title.
 */
class BrowserChromeClient(private val activity: SimpleBrowserActivity, private val mode: Int) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // At 100 the bar is completed with message 2 and 0 as the last argument, whatever it
        // currently shows.
        if (newProgress >= 100) {
            SimpleBrowserActivity.sendProgressMessage(activity, 2, 100, 0)
        } else if (newProgress > activity.progressHandler.progressBar.progress) {
            // Only forward progress moves the bar, so 40 arriving after 60 is ignored; each step
            // is sent with 200 as the last argument.
            SimpleBrowserActivity.sendProgressMessage(activity, 1, newProgress, 200)
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // title may be null and is passed on as received.
        if (mode == 1) activity.updateTopBarTitle(title)
    }
}
