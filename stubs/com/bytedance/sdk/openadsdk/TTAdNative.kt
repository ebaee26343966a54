// Stand-in for the Pangle SDK's loader (com.bytedance.sdk.openadsdk.TTAdNative) and its load
// listeners: splash, reward video, full-screen video (interstitial), feed and express (banner)
// ads. Each load answers asynchronously on the main looper with stand-in ads (plain placeholder
// views), or with the failure a test set through StandIn.failNext.
package com.bytedance.sdk.openadsdk

interface TTAdNative {
    fun loadSplashAd(adSlot: AdSlot, listener: CSJSplashAdListener, timeout: Int)
    fun loadRewardVideoAd(adSlot: AdSlot, listener: RewardVideoAdListener)
    fun loadFullScreenVideoAd(adSlot: AdSlot, listener: FullScreenVideoAdListener)
    fun loadFeedAd(adSlot: AdSlot, listener: FeedAdListener)
    fun loadNativeExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener)
    fun loadBannerExpressAd(adSlot: AdSlot, listener: NativeExpressAdListener)

    interface CSJSplashAdListener {
        fun onSplashLoadSuccess(ad: CSJSplashAd?)
        fun onSplashLoadFail(error: CSJAdError?)
        fun onSplashRenderSuccess(ad: CSJSplashAd?)
        fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
        fun onFullScreenVideoCached()
        fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?)
    }

    interface FeedAdListener {
        fun onError(code: Int, message: String)
        fun onFeedAdLoad(ads: MutableList<TTFeedAd>?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String)
        fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?)
    }
}
