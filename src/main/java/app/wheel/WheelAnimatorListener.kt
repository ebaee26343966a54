/*
 * Animator listener for a LuckyWheelView that flags it as spinning while the animation runs. When
 * the animation ends, index 0 calls spinTo(position, false), while other indexes reduce the
 * rotation and put the landed item's text in the handler fragment's result view.
 */
package app.wheel

import android.animation.Animator
import com.dalbenix.nhealthywalk.views.LuckyWheelView
import app.tool.handlers.TurntableResultHandler

class WheelAnimatorListener(private val wheelView:LuckyWheelView,
                            private val position:Int,private val index:Int):Animator.AnimatorListener{
    override fun onAnimationEnd(animation: Animator) {
        when (index) {
            0->{
                wheelView.isSpinning = false
                wheelView.spinTo(position, false)
            }
            else->{
                wheelView.isSpinning = false
                // Keeps rotation under one full turn, e.g. 1170 becomes 90, so later spins start
                // from the same visible angle.
                wheelView.rotation = wheelView.rotation % 360
                if(wheelView.rotateListener != null){
                    val item=wheelView.rewardList[position] as LuckyWheel
                    wheelView.rotateListener?.let{
                        (it as TurntableResultHandler).apply {
                            fragment.binding!!.tvResult.text=item.content
                        }
                    }
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        wheelView.isSpinning = true
    }

    /**
     * Empty; Android animators still call onAnimationEnd after a cancel, and that call clears
     * isSpinning.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

}
