package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One breathing category's training config: prepare seconds ([plan_time]), cycles ([for_num]),
 * level, the rounds' rates ([arr]) and the four sounds (a = background music, b = training loop,
 * c = phase cue, d = end-of-cycle cue). Passed between the training screens as an extra.
 */
@Keep
data class BreatheConfigData(
    var id: Int = 0,
    var type: Int = 0,
    var plan_time: Int = 0,
    var for_num: Int = 0,
    var level: Int = 1,
    var arr: ArrayList<BreatheConfigDataArrd> = ArrayList(),
    var aId: Int = 0,
    var bId: Int = 0,
    var cId: Int = 0,
    var dId: Int = 0,
    var aName: String? = null,
    var bName: String? = null,
    var cName: String? = null,
    var dName: String? = null,
    var aUrl: String? = null,
    var bUrl: String? = null,
    var cUrl: String? = null,
    var dUrl: String? = null,
) : Serializable
