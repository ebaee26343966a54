/*
 * Watches layout passes and treats a visible window frame that ends more than 15% of the screen
 * height above the bottom as an open keyboard. On the change to open it moves the tip view up by
 * that gap, and on the change to closed it clears the margin.
 */
package app.dialog2

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

class KeyboardLayoutListener(
    private val tipView: TextView,
    private val rootView: View,
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val visibleFrame = Rect()
    /**
     * Margins change only when this flag flips, so the relayout that a margin change causes does
     * not apply it again.
     */
    private var keyboardOpen = false

    override fun onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val keyboardHeight = screenHeight - visibleFrame.bottom
        // For example, a 2000 px screen with the frame bottom at 1200 gives 800, which is above
        // 300, so the keyboard counts as open.
        if (keyboardHeight > screenHeight * 0.15) {
            if (!keyboardOpen) {
                keyboardOpen = true
                FeedDialogs.applyBottomMargin(true, tipView, keyboardHeight)
            }
        } else if (keyboardOpen) {
            keyboardOpen = false
            FeedDialogs.applyBottomMargin(false, tipView, keyboardHeight)
        }
    }
}
