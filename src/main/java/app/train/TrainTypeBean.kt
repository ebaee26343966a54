/*
 * Holds one training category as shown by TrainAdapter's type rows.
 */
package app.train

import android.graphics.Color
import androidx.annotation.DrawableRes

data class TrainTypeBean(
    val id: Int,
    val name: String,
    val iconResId: Int,
    val otherName: String,
    val levelDesc: String,
    val durationDesc: String,
    val consumeDesc: String,
    val classify: Int,
    val color: Int

) {
    /**
     * In this short form, level, calorie text and classify take fixed defaults, and color is fully
     * transparent ARGB.
     */
    constructor(id: Int, name: String, @DrawableRes iconResId: Int, otherName: String, durationDesc: String) :
            this(id, name, iconResId, otherName, "初级", durationDesc, "6kcal", 1, Color.parseColor("#00000000"))
}
