/*
 * Click handler shared by the lucky-wheel activity and fragment; target is cast by kind, so a
 * mismatched kind throws ClassCastException. A spin draws a stop value, stores it on the screen,
 * hides llContent and animates btnWheelPoint with a MultiAnimatorListener attached.
 */
package app.sport.actions

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import app.common.hide
import app.ui.misc.MultiAnimatorListener
import com.dalbenix.nhealthywalk.ui.sport.LuckyWheelActivity
import com.dalbenix.nhealthywalk.ui.sport.LuckyWheelFragment
import kotlin.random.Random

/**
 * The lucky wheels' clicks: 0 closes LuckyWheelActivity, 1 spins its pointer, 2 spins
 * LuckyWheelFragment's pointer. A spin turns the pointer at least five turns plus a random angle; the
 * stop angle (in turns) goes to pointerAngle / startAngle and MultiAnimatorListener (kinds 1 and
 * 2) shows the sector it lands on.
 */
class WheelClickListener(
    private val target: Any,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> (target as LuckyWheelActivity).finish()
            1 -> {
                val activity = target as LuckyWheelActivity
                // The flag blocks a second spin while it is set; it is set before the animation
                // starts and is not cleared here.
                if (activity.isSpinning) return
                activity.isSpinning = true
                val binding = activity.binding
                hide(binding.llContent)
                // e.g. nextFloat 0.25 gives 5.25 turns, a final rotation of 1890 degrees, which
                // stops a quarter turn clockwise from the top.
                val turns = nextStop()
                activity.stopTurns = turns
                activity.pointerAngle = turns
                spin(binding.btnWheelPoint, turns, MultiAnimatorListener(activity, 1))
            }
            else -> {
                val fragment = target as LuckyWheelFragment
                // hasSpun is set and not cleared here, so the fragment's wheel spins at most once
                // unless other code resets it.
                if (fragment.hasSpun) return
                fragment.hasSpun = true
                val binding = fragment.binding
                hide(binding.llContent)
                val turns = nextStop()
                fragment.endAngle = turns
                fragment.startAngle = turns
                spin(binding.btnWheelPoint, turns, MultiAnimatorListener(fragment, 2))
            }
        }
    }

    /** Five to six turns; the fraction picks the sector under the pointer. */
    private fun nextStop(): Float = 5f + Random.nextFloat()

    /**
     * Turns the pointer (drawn pointing up) clockwise by [turns], so it stops over the sector at
     * (turns % 1) * 360 degrees clockwise from the top.
     */
    private fun spin(pointer: View, turns: Float, listener: MultiAnimatorListener) {
        // Resetting the rotation first makes every spin start from 0, so the end angle depends
        // only on turns.
        pointer.rotation = 0f
        ObjectAnimator.ofFloat(pointer, View.ROTATION, 0f, turns * 360f).apply {
            // Over four seconds the DecelerateInterpolator slows the pointer toward its stop.
            duration = 4000L
            interpolator = DecelerateInterpolator()
            addListener(listener)
            start()
        }
    }
}
