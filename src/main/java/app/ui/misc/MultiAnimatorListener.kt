/*
 * Reacts to an animation's end for one of three targets picked by kind. For kind 0 it posts a
 * delayed reset to ProgressHandler once the bar reads 100. For kinds 1 and 2 it clears the
 * target's spinning flag, shows the content area, and turns the wheel's end angle into one of
 * eight 45-degree sectors, whose label, plus for the fragment a title and body text, it writes
 * into the binding. The start, repeat and cancel callbacks do nothing.
 */
package app.ui.misc

import android.animation.Animator
import app.common.show
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.sport.LuckyWheelActivity
import com.dalbenix.nhealthywalk.ui.sport.LuckyWheelFragment

/**
 * kind 0 expects a ProgressHandler, 1 a LuckyWheelActivity and 2 a LuckyWheelFragment; other kinds
 * do nothing.
 */
class MultiAnimatorListener(
    val target: Any,
    val kind: Int
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> {
                val handler = target as ProgressHandler
                if (handler.progressBar.progress == 100) {
                    // Message 2 makes the handler reset and hide the bar. Android also calls
                    // onAnimationEnd after cancel, so a cancelled animation that had already
                    // reached 100 still posts it.
                    handler.sendEmptyMessageDelayed(2, 500L)
                }
            }
            1 -> {
                val activity = target as LuckyWheelActivity
                activity.isSpinning = false
                val binding = activity.requireBinding()
                val llContent = binding.llContent
                show(llContent)
                // The angle is read as turns: the fractional part times 360 gives degrees, e.g.
                // 1.25 turns becomes 0.25 and then 90 degrees, which lands in the third sector.
                val angle = ((activity.pointerAngle % 1.0f) * 360.0f)

                var result: String = "蔬菜沙拉"
                // Ranges share endpoints, so the first match wins, e.g. exactly 22.5 stays in the
                // first sector. Above 337.5 nothing matches and the default stays, so the first
                // sector wraps through 0. A negative angle leaves a negative remainder, matches no
                // range, and also gets the default.
                if (angle in 0.0f..22.5f) {
                    // noop
                } else if (angle in 22.5f..67.5f) {
                    result = "西北风"
                } else if (angle in 67.5f..112.5f) {
                    result = "牛奶鸡蛋"
                } else if (angle in 112.5f..157.5f) {
                    result = "奶昔代餐"
                } else if (angle in 157.5f..202.5f) {
                    result = "水煮牛肉"
                } else if (angle in 202.5f..247.5f) {
                    result = "鸡胸肉沙拉"
                } else if (angle in 247.5f..292.5f) {
                    result = "水果拼盘"
                } else if (angle in 292.5f..337.5f) {
                    result = "减脂意面"
                }
                binding.tvResult.text = result
            }
            2 -> {
                val fragment = target as LuckyWheelFragment
                fragment.hasSpun = false
                val binding = fragment.binding
                val llContent = binding.llContent
                show(llContent)
                // Same mapping as kind 1, but driven by startAngle, with each sector also filling
                // the title and body strings.
                val angle = ((fragment.startAngle % 1.0f) * 360.0f)

                var result = "竞走"
                val tvContent = binding.tvContent
                val tvTitle = binding.tvTitle
                if (angle in 0.0f..22.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title1)
                    tvContent.text = fragment.getString(R.string.wheel_content1)
                } else if (angle in 22.5f..67.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title2)
                    tvContent.text = fragment.getString(R.string.wheel_content2)
                    result = "散步"
                } else if (angle in 67.5f..112.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title3)
                    tvContent.text = fragment.getString(R.string.wheel_content3)
                    result = "羽毛球"
                } else if (angle in 112.5f..157.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title4)
                    tvContent.text = fragment.getString(R.string.wheel_content4)
                    result = "瑜伽"
                } else if (angle in 157.5f..202.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title5)
                    tvContent.text = fragment.getString(R.string.wheel_content5)
                    result = "爬楼梯"
                } else if (angle in 202.5f..247.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title6)
                    tvContent.text = fragment.getString(R.string.wheel_content6)
                    result = "骑行"
                } else if (angle in 247.5f..292.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title7)
                    tvContent.text = fragment.getString(R.string.wheel_content7)
                    result = "跳绳"
                } else if (angle in 292.5f..337.5f) {
                    tvTitle.text = fragment.getString(R.string.wheel_title8)
                    tvContent.text = fragment.getString(R.string.wheel_content8)
                    result = "慢跑"
                } else {
                    tvTitle.text = fragment.getString(R.string.wheel_title1)
                    tvContent.text = fragment.getString(R.string.wheel_content1)
                }
                val tvResult = binding.tvResult
                tvResult.text = result
            }
            else -> {
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
