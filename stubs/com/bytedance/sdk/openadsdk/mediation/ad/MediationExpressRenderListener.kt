// Stand-in for the Pangle mediation express-render listener (com.bytedance.sdk.openadsdk.mediation
// .ad.MediationExpressRenderListener): render result, show and click of a feed ad.
package com.bytedance.sdk.openadsdk.mediation.ad

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

interface MediationExpressRenderListener : TTNativeAd.ExpressRenderListener {
    fun onRenderFail(view: View?, msg: String?, code: Int)
    fun onAdClick()
    fun onAdShow()
}
