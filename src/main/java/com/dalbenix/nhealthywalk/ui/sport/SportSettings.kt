package com.dalbenix.nhealthywalk.ui.sport

import androidx.annotation.Keep
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem
import com.google.gson.annotations.SerializedName

/**
 * The sport tab's settings from the server: motion type (1..5), distance mode (1 free, 2 target),
 * target distance in km and the motion tags.
 */
@Keep
data class SportSettings(
    @SerializedName("sport_type") val sportType: Int = 1,
    @SerializedName("distance_mode") val distanceMode: Int = 1,
    @SerializedName("target_distance") val targetDistance: String = "2.00",
    @SerializedName("motion_tags") val motionTags: MutableList<MotionTagBeanItem> = mutableListOf(),
)

/** One day's totals for the home charts: calories and steps. */
@Keep
data class TodayRunBean(
    val date: String = "",
    @SerializedName("goal_caloric") val goalCaloric: Int = 0,
    @SerializedName("goal_step") val goalStep: Int = 0,
)
