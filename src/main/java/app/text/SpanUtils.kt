/*
 * Builds SpannableStrings with one span covering the entire text.
 */
package app.text

import android.text.SpannableString
import android.text.Spanned

/** Styled texts of the dialogs. */
object SpanUtils {

    /** [text] with [span] over its whole length; a link span brings its own colour and no underline. */
    fun setSpanBySizeWithoutUnderline(text: String, span: Any): SpannableString {
        val spannable = SpannableString(text)
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text inserted at either end.
        spannable.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
