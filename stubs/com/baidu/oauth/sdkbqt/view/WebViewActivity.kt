// Stand-in for the Baidu OAuth SDK's sign-in page (com.baidu.oauth.sdkbqt.view.WebViewActivity):
// nothing in the app starts it; the app only sets its result and finishes it.
package com.baidu.oauth.sdkbqt.view

import android.app.Activity

open class WebViewActivity : Activity()
