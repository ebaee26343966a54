/*
 * Validates and stores the height and weight typed on DailyLifeFragment and redraws the BMI text;
 * showBmi can also be called on its own to show values already stored.
 */
package app.daily

import app.dialog.PrefsHelper
import com.bumptech.glide.toast
import com.dalbenix.nhealthywalk.databinding.FragmentDailyLifeBinding
import com.dalbenix.nhealthywalk.ui.main.DailyLifeFragment
import java.util.Locale

/**
 * Saves the height (cm) and weight (kg) entered on DailyLifeFragment under "NSTEP_HEIGHT" and
 * "NSTEP_WEIGHT" and shows the BMI they give.
 */
class SaveBodyInfoAction(
    private val height: String,
    private val weight: String,
    private val binding: FragmentDailyLifeBinding,
    private val fragment: DailyLifeFragment,
) : () -> Unit {

    override fun invoke() {
        // Both values must parse as numbers. Zero or negative values pass and are saved, but
        // showBmi then leaves the text empty.
        if (height.toDoubleOrNull() == null || weight.toDoubleOrNull() == null) {
            fragment.toast("请输入正确的身高和体重")
            return
        }
        // The typed strings are saved, not the parsed doubles.
        PrefsHelper.saveString(height, "NSTEP_HEIGHT")
        PrefsHelper.saveString(weight, "NSTEP_WEIGHT")
        showBmi(binding, height, weight)
        fragment.toast("保存成功")
    }

    companion object {
        /** BMI = kg / m², one decimal; nothing when either value is missing or 0. */
        fun showBmi(binding: FragmentDailyLifeBinding, height: String, weight: String) {
            val cm = height.toDoubleOrNull() ?: 0.0
            val kg = weight.toDoubleOrNull() ?: 0.0
            // cm / 100 * cm / 100 evaluates left to right to (cm/100)²: 170 cm and 65 kg give 65 /
            // 2.89 = 22.49, shown as "BMI：22.5". Locale.US keeps the decimal point a dot.
            binding.tvBmi.text = if (cm > 0 && kg > 0) {
                "BMI：" + String.format(Locale.US, "%.1f", kg / (cm / 100 * cm / 100))
            } else ""
        }
    }
}
