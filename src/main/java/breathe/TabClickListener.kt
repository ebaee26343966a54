/*
 * Opens the phase totals of one breathing category when its cell in the records totals grid is
 * clicked.
 */
package breathe

import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity

/**
 * A category cell of the records totals, by [index] 0-7 (清空心目, 放松, 平静, 能量, 和谐, 减压,
 * 减食欲, 戒烟): shows that category's phase totals.
 */
class TabClickListener(
    private val activity: TrainingRecordActivity,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // An index outside 0-7 throws IndexOutOfBoundsException.
        val category = ORDER[index]
        activity.showRecordDetail(category.type, category.title)
    }

    companion object {
        /**
         * This list runs in the reverse of the enum's declaration order, so index i gives server
         * type i + 1. For example, index 3 is ENERGY with type 4.
         */
        val ORDER = listOf(
            TranTabEnum.CLEARMIND,
            TranTabEnum.RELAX,
            TranTabEnum.CALM,
            TranTabEnum.ENERGY,
            TranTabEnum.HARMONIOUS,
            TranTabEnum.DECOMPRESSION,
            TranTabEnum.REDUCEAPPETITE,
            TranTabEnum.QUITSMOKING,
        )
    }
}
