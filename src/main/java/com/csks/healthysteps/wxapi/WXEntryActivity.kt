/*
 * Receives WeChat's answer to a sign-in request. The intent is passed to the WeChat API object,
 * which calls back into onReq or onResp. An auth answer becomes a login event, and the screen
 * always closes afterward.
 */
package com.csks.healthysteps.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalbenix.nhealthywalk.ui.user.LoginEventBus
import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import loginevent.AuthCodeReceived
import loginevent.LoginCanceled
import loginevent.LoginFailed

/** WeChat answers the sign-in here (the open SDK's fixed screen); the answer goes to [LoginEventBus]. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handles the intent the screen was started with.
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Calling setIntent keeps getIntent pointing at the latest answer.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // The app id comes from Koin; without the setting, an empty id is passed.
        val appId = com.bumptech.glide.UiHelpers.koin().getProperty(LoginViewModel.WECHAT_APP_ID_KEY, "")
        val handled = try {
            // handleIntent returns false for an intent the SDK does not recognise, and an
            // exception counts as not handled.
            WXAPIFactory.createWXAPI(this, appId, true).handleIntent(intent, this)
        } catch (e: Exception) {
            false
        }
        // A handled intent closes later, through onReq or onResp.
        if (!handled) finish()
    }

    override fun onReq(req: BaseReq?) {
        // Requests coming from WeChat are not processed; the screen just closes.
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only auth answers post an event; any other answer just closes the screen.
        if (resp is SendAuth.Resp) {
            LoginEventBus.post(
                when (resp.errCode) {
                    // A missing code is posted as an empty string.
                    BaseResp.ErrCode.ERR_OK -> AuthCodeReceived(resp.code ?: "")
                    // A cancel and a denial both post LoginCanceled.
                    BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED -> LoginCanceled
                    else -> LoginFailed(resp.errStr ?: "微信授权失败")
                }
            )
        }
        // The screen closes after every answer.
        finish()
    }
}
