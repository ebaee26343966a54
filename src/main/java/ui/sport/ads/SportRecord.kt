/*
 * Holds one sport session: steps, duration in seconds, distance, type and creation time.
 */
package ui.sport.ads

class SportRecord(
    val steps: Int,
    val durationSeconds: Int,
    date: String,
    name: String,
    val distance: Float,
    val type: Int,
    val created_time: String
)
