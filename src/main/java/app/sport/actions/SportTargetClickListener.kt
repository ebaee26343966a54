package app.sport.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dalbenix.nhealthywalk.databinding.ActivitySportTargetBinding
import com.dalbenix.nhealthywalk.event.TargetNumEvent
import com.dalbenix.nhealthywalk.ui.sport.SportTargetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.result.Failure
import app.result.Success

/**
 * SportTargetActivity 中目标距离按钮的点击监听器。
 *
 * index 对应：
 *   0 → 4.00 km, 1 → 5.00 km, 2 → 10.00 km, 3 → 自定义输入,
 *   4 → 0.80 km, 5 → 1.00 km, 其他 → 2.00 km
 */
class SportTargetClickListener(
    private val binding: ActivitySportTargetBinding,
    private val activity: SportTargetActivity,
    private val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            // Listener index and preset index differ: presets run in ascending distance (0.80,
            // 1.00, 2.00, 4.00, 5.00, 10.00 map to 0..5). The cursor moves to the end of the
            // filled text.
            0 -> { binding.b.apply { setText("4.00"); setSelection(text.length) }; selectPreset(3) }
            1 -> { binding.b.apply { setText("5.00"); setSelection(text.length) }; selectPreset(4) }
            2 -> { binding.b.apply { setText("10.00"); setSelection(text.length) }; selectPreset(5) }
            3 -> onCustomConfirm()
            4 -> { binding.b.apply { setText("0.80"); setSelection(text.length) }; selectPreset(0) }
            5 -> { binding.b.apply { setText("1.00"); setSelection(text.length) }; selectPreset(1) }
            else -> { binding.b.apply { setText("2.00"); setSelection(text.length) }; selectPreset(2) }
        }
    }

    private fun selectPreset(index: Int) = activity.selectPreset(index)

    private fun onCustomConfirm() {
        val inputText = binding.b.text
        // Empty input, or input that is no number (a lone "."), gets the same toast as a
        // too-small value and returns before toFloat runs.
        if (inputText.isEmpty() || inputText.toString().toFloatOrNull() == null) {
            com.bumptech.glide.UiHelpers.toast(activity, "输入公里数不可小于0.1")
            return
        }
        // Rounds to two decimals, e.g. "3.456" becomes "3.46"; this rounded string is both checked
        // and submitted.
        val formatted = String.format(java.util.Locale.US, "%.2f", binding.b.text.toString().toFloat())

        if (formatted.toFloat() >= 0.1) {
            activity.lifecycleScope.launch {
                // Read on the main thread before the switch to IO.
                val oldValue = activity.targetDistance.toString()
                val result = withContext(Dispatchers.IO) {
                    submitSportTarget(activity.viewModel, oldValue, formatted)
                }
                when (result) {
                    is Success<*> -> {
                        // The event is posted and the screen closed only on Success; on Failure the
                        // screen and input stay as they are.
                        org.greenrobot.eventbus.EventBus.getDefault().post(TargetNumEvent(formatted))
                        activity.onBackPressed()
                    }
                    is Failure<*> -> {
                        // 失败时不做处理
                    }
                }
            }
        } else {
            com.bumptech.glide.UiHelpers.toast(activity, "输入公里数不可小于0.1")
        }
    }
}
