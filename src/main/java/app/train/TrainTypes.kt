/*
 * Static catalogue of training types, looked up by id across both lists.
 */
package app.train

import android.graphics.Color
import com.csks.healthysteps.R

/** The training types: the featured ones (first list) and the others (second list). */
object TrainTypes {
    /**
     * Featured entries use the nine-argument constructor form, while the other entries use a
     * five-argument form.
     */
    val featured = listOf(
        TrainTypeBean(1, "燃脂训练", R.drawable.ic_train_type1, "燃脂", "初级", "15分钟", "120kcal", 0, Color.parseColor("#FFF3EC")),
        TrainTypeBean(2, "腹肌训练", R.drawable.ic_train_type2, "腹肌", "中级", "12分钟", "90kcal", 0, Color.parseColor("#ECFBFF")),
        TrainTypeBean(3, "拉伸放松", R.drawable.ic_train_type3, "拉伸", "初级", "10分钟", "40kcal", 0, Color.parseColor("#E7EBFF")),
        TrainTypeBean(4, "臀腿塑形", R.drawable.ic_train_type4, "臀腿", "中级", "15分钟", "110kcal", 0, Color.parseColor("#E0FFE4")),
    )

    val others = listOf(
        TrainTypeBean(5, "跑前热身", R.drawable.ic_train_type5, "热身", "8分钟"),
        TrainTypeBean(6, "跑后拉伸", R.drawable.ic_train_type6, "跑后", "8分钟"),
        TrainTypeBean(7, "肩颈放松", R.drawable.ic_train_type7, "肩颈", "6分钟"),
        TrainTypeBean(8, "晨间唤醒", R.drawable.ic_train_type8, "晨练", "10分钟"),
    )

    /**
     * The two lists are joined on each call; ids 1 to 8 are all distinct, so firstOrNull finds the
     * single match, and an unknown id gives null.
     */
    fun byId(id: Int): TrainTypeBean? = (featured + others).firstOrNull { it.id == id }
}
