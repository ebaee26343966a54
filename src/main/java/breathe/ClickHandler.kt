/*
 * Serves as one click callback with two behaviours, chosen by the public constructor that built
 * it. Mode 0 holds a detail activity and a TrainDetailRow, and mode 1 holds a BodyDataEntity and
 * an AddBodyDataAdapter. invoke casts target and extra back to those types.
 */
package breathe

import androidx.lifecycle.lifecycleScope
import com.dalbenix.nhealthywalk.entity.BodyDataEntity
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainDetailActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.AddBodyDataAdapter
import kotlinx.coroutines.launch
import model.TrainDetailRow

class ClickHandler private constructor(
    private val mode: Int,
    private val flag: Boolean,
    private val target: Any,
    private val extra: Any
) : (Any?) -> Unit {

    constructor(activity: BreatheTrainDetailActivity, isFlag: Boolean, args: TrainDetailRow) : this(0, isFlag, activity, args)

    constructor(entity: BodyDataEntity, adapter: AddBodyDataAdapter, isFlag: Boolean) : this(1, isFlag, entity, adapter)

    override fun invoke(answer: Any?) {
        when (mode) {
            0 -> {
                // answer must be a non-null Boolean, or the cast throws. Only true launches the
                // delete task, which is tied to the activity's lifecycleScope.
                if (answer as Boolean) {
                    val activity = target as BreatheTrainDetailActivity
                    // launch协程
                    activity.lifecycleScope.launch(block = TrainDetailDeleteTask(flag, activity, extra as TrainDetailRow))
                }
                Unit
            }
            else -> {
                val entity = target as BodyDataEntity
                // Blank keys are ignored, and a null onItemClick makes the call a no-op.
                if (!entity.key.isBlank()) {
                    val adapter = extra as AddBodyDataAdapter
                    adapter.onItemClick?.invoke(entity, flag)
                }
                Unit
            }
        }
    }
}
