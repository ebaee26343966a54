package app.data

import androidx.annotation.Keep

/**
 * One day of the mood diary: the mood, the habits kept (joined by "、") and the day's water, calorie
 * and step counts against their targets.
 */
@Keep
data class DiaryRecord(
    val date: String = "",
    val mood: String = "",
    val habit: String = "",
    val waterCount: Int? = null,
    val waterTarget: Int? = null,
    val calorieCount: Int? = null,
    val calorieTarget: Int? = null,
    val stepCount: Int? = null,
    val stepTarget: Int? = null,
)
