/*
 * Writes into the builder passed in and returns that same builder for chaining: first two
 * full-width spaces, then the heading as given, then text styled by TextStyles.paragraph.
 */
package spans

import android.text.SpannableStringBuilder
import styles.TextStyles

/** Appends an indented article paragraph that starts with a styled heading. */
object SpanUtils {
    fun appendSpanText(builder: SpannableStringBuilder, heading: CharSequence, text: String): SpannableStringBuilder {
        builder.append("　　")
        builder.append(heading)
        builder.append(TextStyles.paragraph(text))
        return builder
    }
}
