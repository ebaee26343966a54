// Stand-in for the GDT SDK's ADRewardListener (com.qq.e.comm.listeners): told of a granted reward.
package com.qq.e.comm.listeners

interface ADRewardListener {
    fun onReward(map: MutableMap<String, Any>?)
}
