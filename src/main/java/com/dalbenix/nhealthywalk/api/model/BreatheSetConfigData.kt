package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

/**
 * A category's saved settings as the settings screens edit them; every value is text.
 */
@Keep
data class BreatheSetConfigData(
    var breatheConfigId: String = "",
    var planTime: String = "",
    var forNum: String = "",
    var level: String = "",
    var breatheMusicId: String = "",
    var breatheMusicTwoId: String = "",
    var breatheMusicThreeId: String = "",
    var breatheMusicFourId: String = "",
    var breatheMusicIdName: String = "",
    var breatheMusicTwoIdName: String = "",
    var breatheMusicThreeIdName: String = "",
    var breatheMusicFourIdName: String = "",
) : java.io.Serializable
