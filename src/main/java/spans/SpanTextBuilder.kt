package spans

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Builds styled text piece by piece: [append] adds a piece, and setting [color] colours the piece
 * appended last.
 */
class SpanTextBuilder {
    private val builder = SpannableStringBuilder()
    private var lastStart = 0

    var color: Int = 0
        set(value) {
            field = value
            builder.setSpan(ForegroundColorSpan(value), lastStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    fun append(text: CharSequence): SpanTextBuilder {
        lastStart = builder.length
        builder.append(text)
        return this
    }

    fun build(): CharSequence = builder
}
