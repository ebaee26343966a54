/*
 * Puts one span over the whole text of a new SpannableString, and the exclusive flags leave text
 * inserted at either edge outside the span.
 */
package spans

import android.text.SpannableString
import android.text.Spanned

/** [text] carrying [span] over its whole length. */
fun withSpan(text: CharSequence, span: Any): CharSequence {
    val spannable = SpannableString(text)
    spannable.setSpan(span, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
