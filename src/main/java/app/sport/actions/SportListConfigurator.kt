/*
 * Configures either a Bundle or a list divider, depending on a variant number fixed at
 * construction. The companion holds shared instances for some variants, and other callers build
 * their own. Because invoke casts its argument by variant, passing the wrong kind throws
 * ClassCastException.
 */
package app.sport.actions

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import app.dialog.PrefsHelper
import com.dalbenix.nhealthywalk.views.decoration.DefaultDecoration

class SportListConfigurator(private val variant: Int) :
    Function1<Any, Unit> {
    // Variants 7 to 9 fill bundle extras, all others configure a list divider
    override operator fun invoke(arg: Any) = when (variant) {
        7, 8, 9 -> fillExtras(arg as Bundle)
        else -> configureDivider(arg as DefaultDecoration)
    }

    private fun fillExtras(bundle: Bundle) {
        when (variant) {
            7 -> {
                // Each target goes under "data" with a type code: water 2, steps 0 and calories 1.
                // Variant 9 is the only one that reaches the else.
                bundle.putInt("data", PrefsHelper.getWaterTarget())
                bundle.putInt("type", 2)
            }

            8 -> {
                bundle.putInt("data", PrefsHelper.getStepTarget())
                bundle.putInt("type", 0)
            }

            else -> {
                bundle.putInt("data", PrefsHelper.getCaloriesTarget())
                bundle.putInt("type", 1)
            }
        }
    }

    /**
     * Variants 1 and 2 set the same divider. Variant 6 also sets a grey drawable and margins of
     * ContextHelpers.dpToPx(12) on both sides.
     */
    private fun configureDivider(decoration: DefaultDecoration) = when (variant) {
        // Variants 0 to 5 pass the raw number with true, whereas the else case converts 8 dp to
        // pixels and passes false. What the flag means is up to DefaultDecoration.
        0 -> decoration.setDivider(8, true)

        1 -> decoration.setDivider(15, true)

        2 -> decoration.setDivider(15, true)

        3 -> decoration.setDivider(17, true)

        4 -> decoration.setDivider(7, true)

        5 -> decoration.setDivider(12, true)

        6 -> {
            decoration.setDivider(1, true)
            decoration.dividerDrawable = ColorDrawable(Color.parseColor("#EEEEEE"))
            DefaultDecoration.setMargin(decoration, com.bumptech.glide.ContextHelpers.dpToPx(12), com.bumptech.glide.ContextHelpers.dpToPx(12))
        }

        else -> decoration.setDivider(com.bumptech.glide.ContextHelpers.dpToPx(8), false)
    }

    /**
     * Some companion names don't match their variants: bundleSportData fills the water target and
     * bundleDurationData the calories target.
     */
    companion object {
        @JvmField
        val dividerEight: SportListConfigurator = SportListConfigurator(0)

        @JvmField
        val dividerFifteen: SportListConfigurator = SportListConfigurator(1)

        @JvmField
        val dividerFifteenB: SportListConfigurator = SportListConfigurator(2)

        @JvmField
        val bundleSportData: SportListConfigurator = SportListConfigurator(7)

        @JvmField
        val bundleMotionData: SportListConfigurator = SportListConfigurator(8)

        @JvmField
        val bundleDurationData: SportListConfigurator = SportListConfigurator(9)

        @JvmField
        val dividerDpEight: SportListConfigurator = SportListConfigurator(10)
    }
}
