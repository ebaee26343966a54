// Stand-in for the GDT SDK's reward-video listener (com.qq.e.ads.rewardvideo.RewardVideoADListener).
package com.qq.e.ads.rewardvideo

import com.qq.e.comm.util.AdError

interface RewardVideoADListener {
    fun onADLoad()
    fun onVideoCached()
    fun onADShow()
    fun onADExpose()
    fun onReward(map: MutableMap<String, Any>?)
    fun onADClick()
    fun onVideoComplete()
    fun onADClose()
    fun onError(error: AdError?)
}
