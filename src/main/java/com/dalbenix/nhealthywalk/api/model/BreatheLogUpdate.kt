package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * A session's log, sent when the session ends: the config and category, the finished cycles and
 * the seconds spent in each phase.
 */
@Keep
data class BreatheLogUpdate(
    var breatheConfigId: Int = 0,
    var breatheId: Int = 0,
    var forNum: Int = 0,
    var inhale: Double = 0.0,
    var breathHolding: Double = 0.0,
    var exhale: Double = 0.0,
    var holdBreath: Double = 0.0,
)
