package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * One page of training records.
 */
@Keep
data class BreatheListData(
    val count: Int = 0,
    val list: ArrayList<BreatheListDataItem> = ArrayList(),
)

/**
 * One finished training session: category type and name, seconds trained, cycles, breaths per
 * minute of its rounds, the round pattern and when it was trained.
 */
@Keep
data class BreatheListDataItem(
    val id: Int = 0,
    val breatheId: Int = 0,
    val name: String? = null,
    val curTime: Int = 0,
    val forNum: Int = 0,
    val timeFor: String? = null,
    val example: String? = null,
    val inhale: Int = 0,
    val breathHolding: Int = 0,
    val exhale: Int = 0,
    val holdBreath: Int = 0,
    val date: String? = null,
    val time: String? = null,
)
