/*
 * Fixed list of diary moods with an icon lookup by mood name.
 */
package app.util

import app.dialog.MoodBean
import com.csks.healthysteps.R

/** The diary's moods: each mood's name, icon and colour. */
object MoodHelper {

    /**
     * The first entry doubles as the fallback in iconRes; colours are hex strings without a
     * leading hash sign.
     */
    val moods: List<MoodBean> = listOf(
        MoodBean("开心", R.drawable.ic_mood_happy, 0, "FFB020"),
        MoodBean("平静", R.drawable.ic_mood_calm, 0, "4CAF50"),
        MoodBean("难过", R.drawable.ic_mood_sad, 0, "5C8DF6"),
        MoodBean("生气", R.drawable.ic_mood_angry, 0, "F4511E"),
        MoodBean("疲惫", R.drawable.ic_mood_tired, 0, "9E9E9E"),
    )

    /** The icon of [mood]; an unknown name gives the first mood's icon. */
    fun iconRes(mood: String): Int = (moods.firstOrNull { it.value == mood } ?: moods[0]).resId
}
