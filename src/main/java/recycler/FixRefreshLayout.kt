/*
 * Turns off change animations only when the list's animator is a SimpleItemAnimator. With any
 * other animator, or none, the safe cast gives null and only the over-scroll mode is set.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Fits a list whose rows are refreshed in place (ad rows): no change animation, so a refreshed row
 * doesn't blink, and no over-scroll glow.
 */
fun RecyclerView.setupFixRefreshLayout() {
    overScrollMode = View.OVER_SCROLL_NEVER
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
