// Stand-ins for the GDT SDK's interstitial listeners (com.qq.e.ads.interstitial2:
// UnifiedInterstitialADListener, UnifiedInterstitialMediaListener).
package com.qq.e.ads.interstitial2

import com.qq.e.comm.util.AdError

interface UnifiedInterstitialADListener {
    fun onADReceive()
    fun onVideoCached()
    fun onNoAD(error: AdError?)
    fun onADOpened()
    fun onADExposure()
    fun onADClicked()
    fun onADLeftApplication()
    fun onADClosed()
    fun onRenderSuccess()
    fun onRenderFail()
}

interface UnifiedInterstitialMediaListener {
    fun onVideoInit()
    fun onVideoLoading()
    fun onVideoReady(videoDuration: Long)
    fun onVideoStart()
    fun onVideoPause()
    fun onVideoComplete()
    fun onVideoError(error: AdError?)
    fun onVideoPageOpen()
    fun onVideoPageClose()
}
