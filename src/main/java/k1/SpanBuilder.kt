/*
 * Collects pieces of text in one SpannableStringBuilder and styles each piece only when the next
 * append or create closes it. Style set before a piece is appended is lost, because append first
 * closes and resets the previous piece.
 */
package k1

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Builds styled text piece by piece: [append] starts a piece, and [textColor], [setSize] and
 * [isBold] style the last appended piece until the next append or [create].
 */
class SpanBuilder {
    private val builder = SpannableStringBuilder()
    private var start = 0
    var textColor: Int? = null
    var isBold = false
    private var sizeSp = -1

    fun append(text: CharSequence): SpanBuilder {
        applyStyle()
        start = builder.length
        builder.append(text)
        return this
    }

    /** Text size in sp of the current piece. */
    fun setSize(sp: Int): SpanBuilder {
        sizeSp = sp
        return this
    }

    fun create(): SpannableStringBuilder {
        applyStyle()
        return builder
    }

    /**
     * Example: append("ab"), then isBold = true, then append("c") makes 0 to 2 bold and resets the
     * style. "c" at 2 to 3 stays plain unless it is styled before create.
     */
    private fun applyStyle() {
        val end = builder.length
        if (end > start) {
            textColor?.let { builder.setSpan(ForegroundColorSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            if (sizeSp > 0) builder.setSpan(AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (isBold) builder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textColor = null
        isBold = false
        sizeSp = -1
        start = end
    }
}
