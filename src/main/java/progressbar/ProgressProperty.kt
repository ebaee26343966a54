/*
 * Wraps the bar's progress getter and setter as an android.util.Property, so an animator can drive
 * it through this object rather than by property name.
 */
package progressbar

import android.util.Property
import com.ralterix.android.stickprogressbar.StickProgressBar

/** StickProgressBar's progress as an animatable property. */
class ProgressProperty(type: Class<Float>, name: String) : Property<StickProgressBar, Float>(type, name) {
    override fun get(bar: StickProgressBar): Float = bar.progress

    override fun set(bar: StickProgressBar, value: Float) {
        bar.progress = value
    }
}
