package styles

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/** The article text styles: bold dark headings and grey paragraphs. */
object TextStyles {

    fun heading(text: String): CharSequence = styled(text, Typeface.BOLD, "#333333")

    fun paragraph(text: String): CharSequence = styled(text, Typeface.NORMAL, "#666666")

    private fun styled(text: String, style: Int, color: String): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(StyleSpan(style), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(color)), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
