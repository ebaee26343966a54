/*
 * A clickable span drawn in a fixed colour that sends the tap to PageNavigator.openBrowser.
 */
package app.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import app.dialog2.PageNavigator

/** A link in [color], without underline, that opens [url] in the app's browser under [title]. */
class LinkClickSpan(
    private val url: String,
    @ColorInt private val color: Int,
    private val title: String,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Uses the clicked view's context; PageNavigator adds NEW_TASK when that context is not an
        // Activity.
        PageNavigator.openBrowser(widget.context, url, title)
    }

    /**
     * Runs when the span is drawn; it replaces the text colour and turns off the underline a
     * ClickableSpan draws by default.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
