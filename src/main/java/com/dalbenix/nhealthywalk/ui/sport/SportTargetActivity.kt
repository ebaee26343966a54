/*
 * Opens with the passed distance in the input and the matching preset marked. Each preset and the
 * confirm button get a SportTargetClickListener with an index, and that listener handles the
 * choosing and sending. presets and PRESET_TEXTS share ascending order, so an index into one names
 * the same distance in the other.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.sport.actions.SportTargetClickListener
import com.dalbenix.nhealthywalk.databinding.ActivitySportTargetBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

/**
 * Sets the target distance of a workout: presets 0.80 / 1.00 / 2.00 / 4.00 / 5.00 / 10.00 km or a
 * custom value of at least 0.1 km, sent to the server; on success TargetNumEvent is posted and the
 * page closes (SportTargetClickListener). Extras: "MotionKey", "SportTargetDistanceKey".
 */
class SportTargetActivity : BaseActivity<ActivitySportTargetBinding>() {

    val viewModel by lazy { androidx.lifecycle.ViewModelProvider(this)[SportViewModel::class.java] }

    /** The distance the page was opened with. */
    var targetDistance: String = "2.00"

    var motionType = 1

    private val presets: List<TextView>
        get() = with(binding) { listOf(tvPreset1, tvPreset2, tvPreset3, tvPreset4, tvPreset5, tvPreset6) }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivitySportTargetBinding.inflate(inflater)

    override fun initView() {
        motionType = intent.getIntExtra("MotionKey", 1)
        // Without the extra the page starts from "2.00".
        targetDistance = intent.getStringExtra("SportTargetDistanceKey") ?: "2.00"
        binding.b.setText(targetDistance)
        binding.b.setSelection(binding.b.text.length)
        // Matching is by exact text: "2.00" marks the third preset, while "3.00" or "2" give -1
        // and mark none.
        selectPreset(PRESET_TEXTS.indexOf(targetDistance))
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        // Listener indexes of the presets in ascending order (0.80 ... 10.00); 3 is the custom value.
        val listenerIndex = intArrayOf(4, 5, 6, 0, 1, 2)
        // For example, the 0.80 view gets listener 4 and the 4.00 view gets listener 0.
        presets.forEachIndexed { i, view ->
            setClickListenerWithDelay(200L, view, SportTargetClickListener(binding, this, listenerIndex[i]))
        }
        setClickListenerWithDelay(500L, binding.btnConfirm, SportTargetClickListener(binding, this, 3))
    }

    /** Marks preset [index] (0..5, ascending distance) as chosen; -1 clears the mark. */
    fun selectPreset(index: Int) {
        // Exactly one preset is selected for an index in 0..5, and none for -1 or any other value.
        presets.forEachIndexed { i, view -> view.isSelected = i == index }
    }

    companion object {
        val PRESET_TEXTS = listOf("0.80", "1.00", "2.00", "4.00", "5.00", "10.00")
    }
}
