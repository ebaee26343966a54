/*
 * Both public styles go through styled, which spans the whole text with an absolute size, a colour
 * and, for headings only, bold.
 */
package styles

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** Text styles of the article pages: bold dark headings and grey paragraphs, sizes in sp. */
object TextStyles {

    fun heading(text: String, sp: Int = 15): SpannableString =
        styled(text, sp, Color.parseColor("#333333"), true)

    fun paragraph(text: String, sp: Int = 14): SpannableString =
        styled(text, sp, Color.parseColor("#666666"), false)

    private fun styled(text: String, sp: Int, color: Int, bold: Boolean): SpannableString {
        val span = SpannableString(text)
        // The true flag makes AbsoluteSizeSpan count the size in density-independent pixels, so 15
        // is scaled by screen density.
        span.setSpan(AbsoluteSizeSpan(sp, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) span.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
