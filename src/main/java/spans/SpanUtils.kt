package spans

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned

/** Builds styled texts. */
object SpanUtils {

    /** [text] with [span] over its whole length; a link span brings its own colour and no underline. */
    fun setSpanBySizeWithoutUnderline(text: String, span: Any): SpannableString {
        val spannable = SpannableString(text)
        spannable.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /** Appends the styled [title] and then [text] to [builder], and returns the builder. */
    fun appendSpanText(builder: SpannableStringBuilder, title: CharSequence, text: CharSequence): SpannableStringBuilder {
        builder.append(title)
        builder.append(text)
        return builder
    }
}
