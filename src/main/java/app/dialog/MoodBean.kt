package app.dialog

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.csks.healthysteps.R

/**
 * 心情实体类
 */
data class MoodBean(
    val value: String = "开心",
    val resId: Int = R.drawable.ic_mood_happy,
    override val itemType: Int = 0,
    val color: String = "000000"
) : MultiItemEntity
