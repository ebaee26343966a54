/*
 * Fetches breathing statistics on the IO dispatcher through the activity's view model and fills
 * the total-time text and both adapters of BreatheTrainRecordActivity, but only on a Success
 * result. One pass over data.list does two jobs: it adds every item's four phase times into
 * running sums, and it turns each item with a known category id into one list row. The phase sums
 * become four fixed rows after the loop, so both adapters are set together at the end. The
 * CoroutineScope argument is never used.
 */
package breathe

import android.graphics.Color
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.BreatheNumData
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainRecordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BreatheTrainRecordDetailItem
import model.BreatheTrainRecordItem
import result.Result

/**
 * 加载呼吸训练统计，显示总时长并填充按呼吸动作和按训练类型划分的两个列表。
 */
class BreatheRecordLoader(private val activity: BreatheTrainRecordActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * This must run in a coroutine. withContext returns to the caller's dispatcher after the
     * fetch, so the caller must be on the main thread for the view writes below.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = activity.viewModel.value
        val result = withContext(Dispatchers.IO) {
            vm.fetchBreatheNum()
        }
        if (result is Result.Success<*>) {
            // The cast throws ClassCastException if a Success carries any other data type.
            val data = result.data as BreatheNumData
            val totalText = activity.buildTimeText(data.totalTime, 30, Color.parseColor("#EB6B34"))
            activity.binding.tvTotalTime.setText(totalText)
            // The sums start at 0, so an empty list still yields four detail rows showing 0.
            var inhaleTime = 0
            var exhaleTime = 0
            var breathHoldingTime = 0
            var holdBreathTime = 0
            val itemList = mutableListOf<BreatheTrainRecordItem>()
            if (!data.list.isEmpty()) {
                val items = data.list
                for (item in items) {
                    inhaleTime += item.inhale
                    // Phase rows: item.breath_holding feeds the 闭气 row and item.hold_breath the
                    // 屏气 row. For example, exhale values 20 and 40 give 60 on the 呼气 row.
                    breathHoldingTime += item.breath_holding
                    exhaleTime += item.exhale
                    holdBreathTime += item.hold_breath
                    // The else-if chain gives each item at most one row. Ids outside the eight
                    // categories still count in the phase sums but get no row. Rows follow the
                    // order of data.list rather than their index, and a repeated id yields two
                    // rows.
                    if (item.id == BreatheCategory.CLEARMIND.type) {
                        itemList.add(BreatheTrainRecordItem(0, R.drawable.ic_breathe_train_record_clear_mind, "清空心目", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.RELAX.type) {
                        itemList.add(BreatheTrainRecordItem(1, R.drawable.ic_breathe_train_record_relax, "放松", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.CALM.type) {
                        itemList.add(BreatheTrainRecordItem(2, R.drawable.ic_breathe_train_record_calm, "平静", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.ENERGY.type) {
                        itemList.add(BreatheTrainRecordItem(3, R.drawable.ic_breathe_train_record_energy, "能量", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.HARMONIOUS.type) {
                        itemList.add(BreatheTrainRecordItem(4, R.drawable.ic_breathe_train_record_harmony, "和谐", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.DECOMPRESSION.type) {
                        itemList.add(BreatheTrainRecordItem(5, R.drawable.ic_breathe_train_record_reduced_pressure, "减压", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.REDUCEAPPETITE.type) {
                        itemList.add(BreatheTrainRecordItem(6, R.drawable.ic_breathe_train_record_reduce_appetite, "减食欲", activity.itemTime(item)))
                    } else if (item.id == BreatheCategory.QUITSMOKING.type) {
                        itemList.add(BreatheTrainRecordItem(7, R.drawable.ic_breathe_train_record_quit_smoking, "戒烟", activity.itemTime(item)))
                    }
                }
            }
            // The detail rows always keep this order and indexes 0 to 3, whatever the data.
            val detailItemList = mutableListOf(
                BreatheTrainRecordDetailItem(0, R.drawable.ic_breathe_train_record_inhale, inhaleTime, "吸气"),
                BreatheTrainRecordDetailItem(1, R.drawable.ic_breathe_train_record_hold_b, breathHoldingTime, "闭气"),
                BreatheTrainRecordDetailItem(2, R.drawable.ic_breathe_train_record_exhale, exhaleTime, "呼气"),
                BreatheTrainRecordDetailItem(3, R.drawable.ic_breathe_train_record_hold_p, holdBreathTime, "屏气")
            )
            // setItems runs even for an empty list, so it replaces any rows from an earlier load.
            activity.mTotalAdapter.value.setItems(detailItemList)
            activity.mAllAdapter.value.setItems(itemList)
        }
    }
}
