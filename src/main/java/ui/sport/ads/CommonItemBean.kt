package ui.sport.ads

/**
 * One record row of the sports data record list: steps, duration in seconds, distance (in steps),
 * sport type, the record time ("yyyy-MM-dd HH:mm:ss") and its calories.
 */
data class CommonItemBean(
    val steps: Int,
    val durationSeconds: Int,
    val distance: Float,
    val type: Int,
    val createdTime: String,
    val calorie: String = "0",
)
