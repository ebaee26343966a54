/*
 * Logs the chosen close reason, then reuses the close button's own click handling.
 */
package app.dialog2

import android.view.View

/** A close reason of the feed-ad sheet: reason [index] closes the sheet the way [closeView] does. */
class ChoiceClickListener(private val closeView: View, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        AppLogger.info("FeedDialogs", "close reason $index")
        // performClick runs closeView's listener, so the closing logic stays in one place.
        closeView.performClick()
    }
}
